/*
 * Keeps the sticker screen's state in LiveData for the UI to observe: categories, pages of
 * stickers, the selected category and sticker, and bitmaps picked from the gallery. Loads are
 * enqueued on BusinessController calls, and their callbacks set LiveData values directly. This
 * relies on Retrofit delivering callbacks on the Android main thread. Failures are only printed.
 * Saving draws a view into a bitmap and stores it in the album on the calling thread.
 */
package com.quarolia.show.shelf.module.img_sticker

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.core.util.LoadingHelper
import app.media.save.gallery.AlbumUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorStyle
import com.priroza.effect.shelf.home.ImgStickerBean
import com.quarolia.show.shelf.home.CategoryBean
import com.quarolia.show.shelf.module.SaveSuccessDialog
import com.quarolia.show.shelf.n.BusinessController
import com.quarolia.show_base.h.BaseResponse
import core.common.util.helper.picker.PickCallback
import core.common.util.helper.picker.PickerHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import stringguard.runtime.codec.impl.StringDecoder

class ImgStickerViewModel : ViewModel() {

    val categoriesLiveData = MutableLiveData<List<CategoryBean>>()
    val categoryStickersLiveData = MutableLiveData<CategoryStickers>()
    val selectedCategoryLiveData = MutableLiveData<CategoryBean>()
    val selectedStickerLiveData = MutableLiveData<SelectedSticker>()
    val bitmapLiveData = MutableLiveData<TypedBitmap>()

    fun loadCategories() {
        BusinessController.instance.categories().enqueue(object : Callback<BaseResponse<List<CategoryBean>>> {
            override fun onResponse(call: Call<BaseResponse<List<CategoryBean>>>, response: Response<BaseResponse<List<CategoryBean>>>) {
                // A missing body or null data returns early, keeping the previous list without
                // notifying observers. An HTTP error status also arrives here, not in onFailure.
                categoriesLiveData.value = response.body()?.data ?: return
            }

            override fun onFailure(call: Call<BaseResponse<List<CategoryBean>>>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }

    /**
     * Only a load of page 1 can republish the selected category below.
     */
    fun loadStickers(category: CategoryBean, page: Int, pageSize: Int, sortType: Int) {
        BusinessController.instance.fetchStickers(category.categoryCode, page, pageSize)
            .enqueue(object : Callback<BaseResponse<List<ImgStickerBean>>> {
                override fun onResponse(call: Call<BaseResponse<List<ImgStickerBean>>>, response: Response<BaseResponse<List<ImgStickerBean>>>) {
                    val stickers = response.body()?.data ?: return
                    // Each page is published separately, tagged with its category and holding a
                    // copied list, so observers can match pages to categories when loads overlap.
                    categoryStickersLiveData.value = CategoryStickers(category, ArrayList(stickers))
                    // The first page of the selected category selects its first sticker, unless the
                    // sticker shown is the one the editor was opened with.
                    if (page == 1 && selectedCategoryLiveData.value == category &&
                        selectedStickerLiveData.value.let { it == null || it.category != null }
                    ) selectedCategoryLiveData.value = category
                }

                override fun onFailure(call: Call<BaseResponse<List<ImgStickerBean>>>, t: Throwable) {
                    t.printStackTrace()
                }
            })
    }

    /**
     * With no list yet or an index out of range, the selection is unchanged; for example, index 3
     * with two categories does nothing.
     */
    fun selectCategory(index: Int) {
        selectedCategoryLiveData.value = categoriesLiveData.value?.getOrNull(index) ?: return
    }

    fun selectSticker(category: CategoryBean, sticker: ImgStickerBean) {
        selectedStickerLiveData.value = SelectedSticker(category, sticker)
    }

    /**
     * The null category marks this selection, so that loading page 1 of the selected category
     * leaves it in place.
     */
    fun setCurrentSticker(sticker: ImgStickerBean) {
        selectedStickerLiveData.value = SelectedSticker(null, sticker)
    }

    /**
     * Picks one image; its bitmap arrives on bitmapLiveData with the given type.
     */
    fun pickMedia(activity: Activity, type: Int) {
        PickerHelper.request(activity, PictureSelectorStyle(), object : PickCallback {
            override fun onPicked(media: LocalMedia) {
                // realPath is preferred over path; with neither, the pick is dropped.
                val source = media.realPath ?: media.path ?: return
                val bitmap = if (source.startsWith("content://")) {
                    activity.contentResolver.openInputStream(Uri.parse(source))?.use { BitmapFactory.decodeStream(it) }
                } else {
                    BitmapFactory.decodeFile(source)
                }
                // A failed decode gives null and publishes nothing; the type is passed back so
                // observers can tell apart picks made for different uses.
                bitmapLiveData.value = TypedBitmap(type, bitmap ?: return)
            }

            override fun cancel() {
            }
        })
    }

    /**
     * Draws the view into a bitmap and saves it to the album.
     */
    fun saveViewAsImage(activity: Activity, view: View) {
        LoadingHelper.show(StringDecoder.value("1Yuk1ZSg1IGd"), activity)
        // createBitmap rejects zero sizes, so each side is clamped to 1; a view not yet laid out
        // yields a 1x1 image.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val saved = AlbumUtils.saveBitmap(activity, bitmap)
        LoadingHelper.dismiss()
        // The Boolean from saveBitmap chooses between the success dialog and the failure toast.
        if (saved) SaveSuccessDialog.show(activity)
        else ToastUtils.showShort(StringDecoder.value("1Yuk1ZSg1Z2B3IWR"))
    }

    data class CategoryStickers(val category: CategoryBean, val stickers: ArrayList<ImgStickerBean>)

    data class SelectedSticker(val category: CategoryBean?, val sticker: ImgStickerBean)

    data class TypedBitmap(val type: Int, val bitmap: Bitmap)
}
