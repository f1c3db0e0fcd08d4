/*
 * Sets the stored matting listener as the cutout callback of each ImageMattingView.MattingElement
 * passed in.
 */
package com.quarolia.show.shelf.widget.stickerview

import appkit.core.ui.widget.sticker.element.listener.MattingListener

class MattingCutoutBinder(
    @JvmField val callback: MattingListener
) : ElementContainerView.ElementConsumer<ElementContainerView.Element> {

    override fun accept(element: ElementContainerView.Element?) {
        // The safe cast turns other element types and null into null, so they are skipped.
        val mattingElement = element as? ImageMattingView.MattingElement
        mattingElement?.setOnCutout(callback)
    }
}
