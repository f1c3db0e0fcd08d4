package app.core.common.base.shared.helper.misc

import android.content.Context
import com.quarolia.show.shelf.widget.stickerview.DecorationView

object CancelableCallback {

    /**
     * Takes both resources and the context from the one context passed in.
     */
    fun value(context: Context) {
        DecorationView.value(
                context.resources, context)
    }

}
