package appkit.core.ui.widget.sticker.element.listener

import com.quarolia.show.shelf.widget.stickerview.ElementContainerView

/**
 * Listener of one element event (select, move, remove).
 */
interface ElementListener {
    /**
     * Called with the element that the event concerns.
     */
    fun onEvent(element: ElementContainerView.Element)
}
