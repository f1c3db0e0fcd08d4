/*
 * Hands a Context and its own resources to DecorationView.init, and does nothing else.
 */
package app.core.common.base.shared.helper.misc

import android.content.Context
import com.quarolia.show.shelf.widget.stickerview.DecorationView

object StickerViewInitializer {

    fun init(context: Context) {
        DecorationView.init(
                context.resources, context)
    }

}
