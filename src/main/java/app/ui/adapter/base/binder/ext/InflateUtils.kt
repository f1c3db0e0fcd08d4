package app.ui.adapter.base.binder.ext

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Passing attachToRoot as false leaves adding the view to the caller, as adapters require.
 */
object InflateUtils {
    /**
     * Inflates against the parent so its layout params apply, without attaching.
     */
    fun create(parent: ViewGroup, @LayoutRes layoutId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
}
