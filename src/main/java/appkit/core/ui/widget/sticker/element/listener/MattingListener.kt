package appkit.core.ui.widget.sticker.element.listener

import com.quarolia.show.shelf.widget.stickerview.ElementContainerView

/**
 * Listener of an element action with two outcomes.
 */
interface MattingListener {
    /**
     * Each call names the element the action ran on.
     */
    fun onSuccess(element: ElementContainerView.Element)

    fun onFailure(element: ElementContainerView.Element)
}
