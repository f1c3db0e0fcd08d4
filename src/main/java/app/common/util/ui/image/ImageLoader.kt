/*
 * Loads an image URL into an ImageView with Glide, building one set of request options from
 * optional placeholder and error resources plus a shared default transformation. The URL is
 * checked against two decoded substrings in order. The first match loads as a bitmap, the second
 * as a drawable with an extra WebpDrawable transform, and anything else as a plain drawable.
 */
package app.common.util.ui.image

import android.widget.ImageView
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import stringguard.runtime.codec.impl.StringDecoder.value
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.media.loader.engine.cache.LoadDefaults.DEFAULT_TRANSFORMATION
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation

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
    // RequestOptions calls return the options object, so each result is assigned back to keep the
    // change.
    var options = RequestOptions()
    // Zero means no resource, so a default argument of 0 leaves the placeholder unset.
    if (placeholderId != 0) {
        options = options.placeholder(placeholderId)
    }
    if (errorId != 0) {
        options = options.error(errorId)
    }

    // This runs after the placeholder and error settings, so every branch below gets the same
    // transformation.
    options = options.transform(DEFAULT_TRANSFORMATION)
    when {

        // This is checked first, so a URL that contains both substrings takes the bitmap path.
        imgUrl.contains(value("H1NQVg==")) -> {
            Glide.with(iv.context)
                .asBitmap()
                .load(imgUrl)
                .apply(options)
                .into(iv) //Bitmap
        }


        imgUrl.contains(value("H0NcUkk=")) -> {
            // The CenterInside transform applies only if the loaded result is a WebpDrawable;
            // otherwise only the shared options apply.
            Glide.with(iv.context)
                .load(imgUrl)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(CenterInside()))
                .apply(options)
                .into(iv)//WebpDrawable
        }

        else -> {

            Glide.with(iv.context)

                .asDrawable()
                .load(imgUrl)
                .apply(options)
                .into(iv)//Drawable
        }
    }
}
