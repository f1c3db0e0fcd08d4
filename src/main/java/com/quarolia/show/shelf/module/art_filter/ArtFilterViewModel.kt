/*
 * Drives an image art-filter picker: refresh publishes four fixed tabs and a fixed list of filter
 * items, and selectFilter either reuses a filter's cached result or runs a filter request. A new
 * request first uploads the media through UploadHelper, then to OSS, then sends the resulting URL
 * to BusinessController.artFilter. The answer is stored on the shared ArtFilterItem and emitted
 * through selectedState. Upload or request failures set loadFailed. saveFilteredImage saves the
 * result of the most recently selected index, so it only does something after that filter's
 * request has succeeded.
 */
package com.quarolia.show.shelf.module.art_filter

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.module.SaveSuccessDialog
import com.quarolia.show.shelf.n.BusinessController
import com.quarolia.show_base.h.BaseResponse
import com.quarolia.show_base.oss.OssParameters
import com.quarolia.show_utils.utils.MediaSaveError
import common.core.cloud.oss.OssUploader
import common.core.cloud.oss.Callback
import stringguard.runtime.codec.impl.StringDecoder
import StringDecoder.model.bean.bean.model.StringDecoder.ArtFilterItem
import StringDecoder.model.bean.bean.model.StringDecoder.ArtFilterTab
import StringDecoder.model.bean.bean.model.StringDecoder.ArtFilterType
import common.core.tools.utils.upload.UploadHelper
import app.common.core.util.LoadingHelper
import app.media.save.MediaSaver
import app.media.save.SaveCallback
import retrofit2.Call
import retrofit2.Response

class ArtFilterViewModel : ViewModel() {

    /**
     * Filled only by refresh; observers get the same tab list each time.
     */
    val tabsLiveData = MutableLiveData<List<ArtFilterTab>>()
    /**
     * Published by refresh; the items are the same instances that later carry isLoading and
     * result, so a republished list shows cached results.
     */
    val filterItemsLiveData = MutableLiveData<List<ArtFilterItem>>()
    /**
     * Emitted with showLoading true when a selected filter's request is still in flight, and false
     * once a result is available.
     */
    val selectedState = MutableLiveData<ArtFilterState>()
    /**
     * Only ever set to true in this class; nothing here resets it.
     */
    val loadFailed = MutableLiveData<Boolean>()

    /**
     * Starts at 0, the itemType-0 entry, so saving before any selection works only if that entry
     * has a result.
     */
    private var selectedIndex = 0

    /**
     * One tab per ArtFilterType, in TYPE_1 to TYPE_4 order; items are grouped in the same order
     * below.
     */
    private val tabs = listOf(
        ArtFilterTab(StringDecoder.value("14G42Ji0"), ArtFilterType.TYPE_1),
        ArtFilterTab(StringDecoder.value("2Je31qCX"), ArtFilterType.TYPE_2),
        ArtFilterTab(StringDecoder.value("1ryI1rq9"), ArtFilterType.TYPE_3),
        ArtFilterTab(StringDecoder.value("2J+h14Of"), ArtFilterType.TYPE_4),
    )


    /**
     * Positions in this list are the indexes used by selectFilter and selectedIndex. The first
     * entry has itemType 0, which matches none of the tabs.
     */
    private val artFilters by lazy {
        // Built on first access, from refresh, selectFilter or saveFilteredImage; the third
        // argument of each item matches the suffix of its image resource, e.g. img_art_filter_27
        // goes with 27.
        listOf(
            ArtFilterItem(StringDecoder.value("1Lqm1aKG"), 0, 11, itemType = 0),

            ArtFilterItem(StringDecoder.value("1q2E2LWO"), R.mipmap.img_art_filter_1, 1, itemType = ArtFilterType.TYPE_1),
            ArtFilterItem(StringDecoder.value("1q2E16Oh"), R.mipmap.img_art_filter_2, 2, itemType = ArtFilterType.TYPE_1),
            ArtFilterItem(StringDecoder.value("2ZWu1rK1"), R.mipmap.img_art_filter_27, 27, itemType = ArtFilterType.TYPE_1),
            ArtFilterItem(StringDecoder.value("14y81oe8"), R.mipmap.img_art_filter_8, 8, itemType = ArtFilterType.TYPE_1),
            ArtFilterItem(StringDecoder.value("14y82bm3"), R.mipmap.img_art_filter_9, 9, itemType = ArtFilterType.TYPE_1),
            ArtFilterItem(StringDecoder.value("14y82bmA"), R.mipmap.img_art_filter_16, 16, itemType = ArtFilterType.TYPE_1),
            ArtFilterItem(StringDecoder.value("1qCl14e2"), R.mipmap.img_art_filter_28, 28, itemType = ArtFilterType.TYPE_1),
            ArtFilterItem(StringDecoder.value("2JKg1omj"), R.mipmap.img_art_filter_23, 23, itemType = ArtFilterType.TYPE_1),
            ArtFilterItem(StringDecoder.value("1Keo17iI"), R.mipmap.img_art_filter_13, 13, itemType = ArtFilterType.TYPE_1),
            ArtFilterItem(StringDecoder.value("2bOT172O"), R.mipmap.img_art_filter_15, 15, itemType = ArtFilterType.TYPE_1),

            ArtFilterItem(StringDecoder.value("1Lyk1Z23"), R.mipmap.img_art_filter_3, 3, itemType = ArtFilterType.TYPE_2),
            ArtFilterItem(StringDecoder.value("1Yyl1IOU"), R.mipmap.img_art_filter_4, 4, itemType = ArtFilterType.TYPE_2),
            ArtFilterItem(StringDecoder.value("1LKV1q6d"), R.mipmap.img_art_filter_20, 20, itemType = ArtFilterType.TYPE_2),
            ArtFilterItem(StringDecoder.value("166v2aGL"), R.mipmap.img_art_filter_6, 6, itemType = ArtFilterType.TYPE_2),
            ArtFilterItem(StringDecoder.value("14ag1oKR"), R.mipmap.img_art_filter_26, 26, itemType = ArtFilterType.TYPE_2),
            ArtFilterItem(StringDecoder.value("1Lmx1am2"), R.mipmap.img_art_filter_30, 30, itemType = ArtFilterType.TYPE_2),
            ArtFilterItem(StringDecoder.value("1JC21q6d"), R.mipmap.img_art_filter_22, 22, itemType = ArtFilterType.TYPE_2),

            ArtFilterItem(StringDecoder.value("1ryI1rq9"), R.mipmap.img_art_filter_19, 19, itemType = ArtFilterType.TYPE_3),
            ArtFilterItem(StringDecoder.value("1Lyk1amD"), R.mipmap.img_art_filter_29, 29, itemType = ArtFilterType.TYPE_3),
            ArtFilterItem(StringDecoder.value("1KWz16CF"), R.mipmap.img_art_filter_5, 5, itemType = ArtFilterType.TYPE_3),
            ArtFilterItem(StringDecoder.value("17aB1bOQ"), R.mipmap.img_art_filter_25, 25, itemType = ArtFilterType.TYPE_3),
            ArtFilterItem(StringDecoder.value("2Jm81rqp"), R.mipmap.img_art_filter_24, 24, itemType = ArtFilterType.TYPE_3),
            ArtFilterItem(StringDecoder.value("1Iu61bOQ"), R.mipmap.img_art_filter_12, 12, itemType = ArtFilterType.TYPE_3),

            ArtFilterItem(StringDecoder.value("2I+o16CF"), R.mipmap.img_art_filter_17, 17, itemType = ArtFilterType.TYPE_4),
            ArtFilterItem(StringDecoder.value("2aCO2K+/"), R.mipmap.img_art_filter_7, 7, itemType = ArtFilterType.TYPE_4),
            ArtFilterItem(StringDecoder.value("14SN1qek"), R.mipmap.img_art_filter_18, 18, itemType = ArtFilterType.TYPE_4),
            ArtFilterItem(StringDecoder.value("1qCl2K+82LSH"), R.mipmap.img_art_filter_10, 10, itemType = ArtFilterType.TYPE_4),
            ArtFilterItem(StringDecoder.value("1q+B17C/"), R.mipmap.img_art_filter_21, 21, itemType = ArtFilterType.TYPE_4),
            ArtFilterItem(StringDecoder.value("15yI1pi71YGz0Im1"), R.mipmap.img_art_filter_14, 14, itemType = ArtFilterType.TYPE_4),
        )
    }

    /**
     * Uploads in two stages and reports one string: the OSS URL on success, or an empty string if
     * either stage fails, so callers must treat "" as failure.
     */
    private fun uploadMedia(
        context: Context,
        media: LocalMedia,
        callback: (String) -> Unit
    ) {

        UploadHelper.instance.upload(
            context = context,
            localMedia = media,
            completed = { imgUrl ->
                val defaults = OssUploader.Defaults.instance
                val oss = OssParameters().apply {
                    // The object path is the default prefix plus the media file name, so two media
                    // with the same file name get the same path.
                    ossFilePath = defaults.pathPrefix() + media.fileName
                    contentType = defaults.contentType()
                    // The URL from the first upload stage is handed to the OSS upload as its
                    // source path.
                    path = imgUrl
                }
                OssUploader.instance.uploadOss(context, oss, object : Callback {
                    override fun onSuccess(url: String) {
                        callback(url)
                    }

                    override fun onError() {
                        callback("")
                    }
                })
            },
            failed = { callback("") }
        )
    }


    // 上传图片后请求风格滤镜
    private fun runAiFilter(context: Context, media: LocalMedia, index: Int) {
        // postValue is used for the failure here because it is legal from any thread, and the
        // upload callbacks' thread is set by the uploaders.
        uploadMedia(context, media) { ossUrl ->
            if (ossUrl.isEmpty()) {
                loadFailed.postValue(true)
                return@uploadMedia
            }
            // The filter is the one that started the upload, even if another was chosen since.
            val item = artFilters[index]
            // Set only once the upload has finished, while the filter request runs; selectFilter
            // then emits a loading state instead of starting another request for this item.
            item.isLoading = true
            BusinessController.instance.artFilter(ossUrl, item.type)
                .enqueue(object : retrofit2.Callback<BaseResponse<ArtFilterResultBean>> {
                    override fun onResponse(
                        call: Call<BaseResponse<ArtFilterResultBean>>,
                        response: Response<BaseResponse<ArtFilterResultBean>>
                    ) {
                        item.isLoading = false
                        // A missing body, such as from an unsuccessful HTTP response, and a body
                        // without data are both treated as a failure.
                        val data = response.body()?.data
                        if (data == null) {
                            loadFailed.value = true
                            return
                        }
                        // The result is cached on the shared ArtFilterItem instance, so reselecting
                        // this filter later reuses it instead of uploading again, and
                        // saveFilteredImage can find it.
                        item.result = data
                        selectedState.value = ArtFilterState(item, index, false)
                    }

                    override fun onFailure(call: Call<BaseResponse<ArtFilterResultBean>>, t: Throwable) {
                        // The item stays without a result, so selecting it again starts a fresh
                        // upload.
                        item.isLoading = false
                        loadFailed.value = true
                    }

                })

        }

    }

    // 选择滤镜
    fun selectFilter(context: Context, media: LocalMedia, index: Int) {
        // Out-of-range indexes are ignored and leave selectedIndex unchanged.
        if (index < 0 || index >= artFilters.size) return
        val item = artFilters[index]
        // There are three cases. With no result and no request running, a request starts and
        // nothing is emitted yet. A request in flight gives a state with showLoading true. A
        // cached result gives a state with showLoading false.
        if (!item.isLoading && !item.hasResult()) {
            runAiFilter(context, media, index)
        } else {
            selectedState.value = ArtFilterState(item, index, item.isLoading)
        }
        // Updated even when the result will arrive later, so saveFilteredImage always targets the
        // latest selection.
        selectedIndex = index
    }

    // 保存图片
    fun saveFilteredImage(context: Context) {
        if (selectedIndex < 0 || selectedIndex >= artFilters.size) return
        val item = artFilters[selectedIndex]
        // Nothing is saved, and no message is shown, while the selected filter has no result, e.g.
        // still loading or after a failure.
        val result = item.result ?: return
        LoadingHelper.show(StringDecoder.value("1Yuk1ZSg1IGd"))
        // The loading indicator shown above is dismissed in both callbacks, so it never stays up
        // after the save ends.
        MediaSaver.saveImage(context, result.resultUrl, object : SaveCallback {
            override fun onSuccess() {
                LoadingHelper.dismiss()
                SaveSuccessDialog.show(context)
            }

            override fun onFailure(exception: MediaSaveError) {
                LoadingHelper.dismiss()
                ToastUtils.showShort(StringDecoder.value("1Yuk1ZSg1Z2B3IWR"))
            }
        })
    }

    // 刷新（初始化数据）
    fun refresh() {
        tabsLiveData.value = tabs
        // Reading artFilters here creates the lazy list if it does not exist yet.
        filterItemsLiveData.value = artFilters
    }

    /**
     * index is the position in artFilters, not the item's filter number; showLoading tells the UI
     * to wait for the request already in flight.
     */
    data class ArtFilterState(
        val filter: ArtFilterItem,
        val index: Int,
        val showLoading: Boolean
    )
}
