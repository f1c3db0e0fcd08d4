/*
 * Hands the stored listener to each element the container passes in, as its select callback, as
 * ElementSelectBinder does.
 */
package com.quarolia.show.shelf.widget.stickerview

import appkit.core.ui.widget.sticker.element.listener.ElementListener

class ElementSelectAltBinder(
    @JvmField val callback: ElementListener
) : ElementContainerView.ElementConsumer<ElementContainerView.Element> {

    override fun accept(element: ElementContainerView.Element?) {
        // Null elements are ignored.
        element?.setOnSelect(callback)
    }
}
