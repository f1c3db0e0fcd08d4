package com.quarolia.show.shelf.widget.stickerview.bean

/**
 * The kind of a watermark (which watermark view shows it).
 */
enum class WaterMarkType {
    RECORD
}
