package com.quarolia.show.shelf.widget.stickerview

import appkit.core.ui.widget.sticker.element.listener.DualCallback

class MattingBinder(
    @JvmField val dualCallback: DualCallback
) : ElementContainerView.ElementConsumer<ElementContainerView.Element> {

    override fun accept(element: ElementContainerView.Element?) {
        // Safe cast: elements that are not MattingElement, or null, are ignored without error.
        val mattingElement = element as? ImageMattingView.MattingElement
        mattingElement?.setOnMatting(dualCallback)
    }
}
