/*
 * Shows a record-style watermark from the water_record layout, with seven text fields filled from
 * a WaterMarkViewBean. initViews looks up the fields and fills them from the bean passed at
 * construction. bindData refills them from a later bean through the same setViewData path, so both
 * fills write the same fields with the same helpers.
 */
package com.quarolia.show.shelf.widget.stickerview.watermark

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.widget.stickerview.bean.WaterMarkViewBean

class RecordWaterView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    waterMarkViewBean: WaterMarkViewBean
) : BaseWaterMarkView(context, attrs, defStyleAttr, waterMarkViewBean) {
    /**
     * These seven fields are lateinit, so reading any of them before initViews assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvDate: TextView
    private lateinit var tvBabyName: TextView
    private lateinit var tvBabyAge: TextView
    private lateinit var tvBabyHeight: TextView
    private lateinit var tvBabyWeight: TextView
    private lateinit var tvLocation: TextView
    private lateinit var tvDiary: TextView

    override fun initViews() {
        this.tvDate = findViewById(R.id.tvDate)
        this.tvBabyName = findViewById(R.id.tvBabyName)
        this.tvBabyAge = findViewById(R.id.tvBabyAge)
        this.tvBabyHeight = findViewById(R.id.tvBabyHeight)
        this.tvBabyWeight = findViewById(R.id.tvBabyWeight)
        this.tvLocation = findViewById(R.id.tvLocation)
        this.tvDiary = findViewById(R.id.tvDiary)
        // The first fill runs only after every field is assigned; moving it above the lookups
        // would read unassigned lateinit fields.
        setViewData(waterMarkViewBean)
    }

    override fun getContentViewId() = R.id.llContent

    override fun getLayoutId() = R.layout.water_record

    override fun bindData(bean: WaterMarkViewBean) {
        setViewData(bean)
    }

    /**
     * Height and weight share one helper call, so a change to either binding goes through
     * bindTwoLabels.
     */
    private fun setViewData(waterMarkViewBean: WaterMarkViewBean) {
        bindDescription(tvDate, waterMarkViewBean)
        bindTruncatedText(tvBabyName, waterMarkViewBean)
        bindPrefixedTitle(tvBabyAge, waterMarkViewBean)
        bindTwoLabels(tvBabyHeight, tvBabyWeight, waterMarkViewBean)
        bindTruncatedLongText(tvLocation, waterMarkViewBean)
        bindPlainText(tvDiary, waterMarkViewBean)
    }
}
