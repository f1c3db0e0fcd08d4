/*
 * Checks that RecordWaterView shows each field of its bean only when that field's switch is on,
 * cuts long names and cities, and rebinds cleanly. Results are compared as the texts of seven
 * views in a fixed order, with null for a hidden view.
 */
package com.quarolia.show.shelf.helpers

import android.view.View
import android.widget.TextView
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.widget.stickerview.bean.WaterMarkViewBean
import com.quarolia.show.shelf.widget.stickerview.watermark.RecordWaterView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import stringguard.runtime.codec.impl.StringDecoder.decode

@RunWith(RobolectricTestRunner::class)
class RecordWaterViewTest {
    private val ids = listOf(R.id.tvDate, R.id.tvBabyName, R.id.tvBabyAge, R.id.tvBabyHeight, R.id.tvBabyWeight, R.id.tvLocation, R.id.tvDiary)
    /** The text of each view, null for a hidden one. */
    private fun RecordWaterView.shown() = ids.map { findViewById<TextView>(it).run { if (visibility == View.VISIBLE) text.toString() else null } }
    private fun view(bean: WaterMarkViewBean) = RecordWaterView(RuntimeEnvironment.getApplication(), waterMarkViewBean = bean)

    @Test
    fun bindsEveryFieldOfTheBean() {
        val view = view(WaterMarkViewBean("2024-05-01", "Wed", "Lily", "3", true, "98", true, "15", true,
            city = "Paris", isCitySwitch = true, content = "first step", isContentSwitch = true))
        // Date and weekday are joined by a space, and the labels and units around age, height and
        // weight come from decode.
        assertEquals(listOf("2024-05-01 Wed", "Lily", decode("84M=") + "3", decode("2Y6S2ZKg34Wq") + "98" + decode("Ulk="),
            decode("1Ymq2b6134Wq") + "15" + decode("WlM="), "Paris", "first step"), view.shown())
    }

    @Test
    fun switchesHideAndLongNamesAndCitiesAreCut() {
        val view = view(WaterMarkViewBean("d", "w", "Alexandra", "3", true, city = "Llanfairpwllgwyngyll", isCitySwitch = true, content = "x"))
        // A nine-letter name keeps five letters and a twenty-letter city keeps ten, each followed
        // by a decoded suffix; content stays hidden without its switch.
        assertEquals(listOf("d w", "Alexa" + decode("HxoX"), decode("84M=") + "3", null, null, "Llanfairpw" + decode("HxoX"), null), view.shown())
        // Rebinding with age off and height on shows the height label and unit around an empty
        // value.
        view.bindData(WaterMarkViewBean("d", "w", "Alexandra", "3", city = "Paris", isHeightSwitch = true))
        // the name is cut only beside a shown age
        assertEquals(listOf("d w", "Alexandra", null, decode("2Y6S2ZKg34Wq") + decode("Ulk="), null, null, null), view.shown())
    }
}
