package app.common.util.ui.image

import android.widget.ImageView
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import stringguard.runtime.codec.impl.StringDecoder.value
import com.bumptech.glide.RequestBuilder as ImageRequest
import com.bumptech.glide.Glide.with as requestManager
import com.bumptech.glide.request.RequestOptions as Handler2
import app.media.loader.engine.cache.LoadDefaults.DEFAULT_OPTIONS
import com.bumptech.glide.load.resource.bitmap.CenterInside as LiteMessageOne
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation as WebpTranscoder

/**
 * @Description: 加载图片方法封装 占位图，异常占位图，
 * 加载不同类型图片之前需要判断链接是什么类型；
 *
 */

/**
 * @param iv 图片ImageView
 * @param imgUrl 图片路径
 * @param placeholderId 占位符ID 默认没有
 * @param errorId 加载异常占位符ID 默认没有
 */
fun loadImage(iv: ImageView, imgUrl: String, placeholderId: Int = 0, errorId: Int = 0) {
    // Zero for either resource id means none is set, so only nonzero ids reach the options.
    var options = Handler2()
    if (placeholderId != 0) {
        // The builder calls return a base type, so each result is cast back to Handler2 before the
        // next call.
        options = options.placeholder(placeholderId) as Handler2
    }
    if (errorId != 0) {
        options = options.error(errorId) as Handler2
    }

    options = options.transform(DEFAULT_OPTIONS) as Handler2
    // Branches are checked in order, so a URL containing both substrings takes the bitmap path.
    when {

        imgUrl.contains(value("H1NQVg==")) -> {
            requestManager(iv.context)
                .asBitmap()
                .load(imgUrl)
                .apply(options)
                .into(iv) //Bitmap
        }


        // This branch loads through a WebpDrawable transcoder rather than a plain drawable.
        imgUrl.contains(value("H0NcUkk=")) -> {
            (requestManager(iv.context)
                .load(imgUrl) as ImageRequest<WebpDrawable>)
                .optionalTransform(WebpDrawable::class.java, WebpTranscoder(LiteMessageOne()))
                .apply(options)
                .into(iv)//WebpDrawable
        }

        else -> {

            // Any other URL goes through the general drawable loader with the same options.
            requestManager(iv.context)

                .asDrawable()
                .load(imgUrl)
                .apply(options)
                .into(iv)//Drawable
        }
    }
}
