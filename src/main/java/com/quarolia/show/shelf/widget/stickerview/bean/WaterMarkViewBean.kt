package com.quarolia.show.shelf.widget.stickerview.bean

/**
 * What a watermark view shows: the values and the on/off switch of each part
 * (read by BaseWaterMarkView's binders).
 */
data class WaterMarkViewBean(
    val date: String = "",
    val week: String? = null,
    val name: String? = null,
    val age: String? = null,
    val isAgeSwitch: Boolean = false,
    val heightValue: String = "",
    val isHeightSwitch: Boolean = false,
    val weight: String = "",
    val isWeightSwitch: Boolean = false,
    val sex: String = "",
    val isSexSwitch: Boolean = false,
    val city: String? = null,
    val isCitySwitch: Boolean = false,
    val content: String? = null,
    val isContentSwitch: Boolean = false
)
