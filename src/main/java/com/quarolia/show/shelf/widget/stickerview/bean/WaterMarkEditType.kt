package com.quarolia.show.shelf.widget.stickerview.bean

/**
 * The field of a watermark that an edit row changes.
 */
enum class WaterMarkEditType {
    NAME,
    CONTENT
}
