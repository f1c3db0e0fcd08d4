/*
 * Item binder for BaseItemBinder adapters in which subclasses supply only a layout resource. Each
 * view holder wraps a view inflated from that layout into the parent.
 */
package app.ui.adapter.base.binder.item

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.ui.adapter.base.binder.ext.InflateUtils
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class LayoutItemBinder<T> : BaseItemBinder<T, BaseViewHolder>() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(InflateUtils.create(parent, getLayoutId()))
    }
}
