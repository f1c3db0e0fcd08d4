/*
 * An abstract FrameLayout base for watermark views, whose constructor inflates the subclass layout
 * into itself, runs the subclass's initViews, and then stores the content view. Subclasses supply
 * the layout and content ids and implement bindData. The bind helpers each read one field of a
 * WaterMarkViewBean along with its switch flag, then set a TextView's text and show or hide it.
 * When an optional container is passed, the container's visibility is toggled instead of the text
 * view's. findCachedViewById keeps found views in viewCache until clearViewCache is called.
 */
package com.quarolia.show.shelf.widget.stickerview.watermark

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quarolia.show.shelf.widget.stickerview.bean.WaterMarkViewBean
import stringguard.runtime.codec.impl.StringDecoder

/**
 * 水印View基类
 */
abstract class BaseWaterMarkView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val waterMarkViewBean: WaterMarkViewBean
) : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var viewContent: View

    /**
     * Names longer than this are cut to this many characters plus a decoded suffix in
     * bindTruncatedText.
     */
    private val shortTextLength = 5
    /**
     * Cities longer than this are cut to this many characters plus the same decoded suffix in
     * bindTruncatedLongText.
     */
    private val longTextLength = 10

    // 缓存映射表
    val viewCache = mutableMapOf<Int, View>()

    abstract fun getLayoutId(): Int

    abstract fun getContentViewId(): Int

    abstract fun initViews()

    abstract fun bindData(data: WaterMarkViewBean)


    init {
        // This runs inside the base constructor, so the subclass's property initializers have not
        // run yet when getLayoutId, getContentViewId and initViews are called.
        initView()
    }

    private fun initView() {
        // 初始化子View
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        initViews()
        // This is assigned only after initViews returns, so initViews must not read viewContent,
        // because the lateinit field is still unset and reading it throws.
        viewContent = findViewById(getContentViewId())
    }


    /**
     * 从缓存获取 View（如无则 findViewById）
     */
    open fun findCachedViewById(id: Int): View? {
        // If findViewById finds nothing, the non-local return gives null without storing an entry,
        // so the next call for that id searches again; a found view stays cached until
        // clearViewCache.
        return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    }

    /**
     * 清除缓存
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 带前缀显示文本，内容为空或开关关闭时隐藏
     */
    fun bindPrefixedTitle(view: TextView, viewBean: WaterMarkViewBean, prefix: String = StringDecoder.decode("84M=")) {
        val textStr = viewBean.age
        // A null or empty age, or the age switch turned off, hides the view; otherwise the prefix
        // is prepended to the age.
        if (textStr.isNullOrEmpty() || !viewBean.isAgeSwitch) {
            view.visibility = GONE
        } else {
            view.text = prefix + textStr
            view.visibility = VISIBLE
        }
    }

    /**
     * 绑定描述信息（日期 + 可选星期）类描述信息
     */
    fun bindDescription(desTV: TextView, viewBean: WaterMarkViewBean, showWeek: Boolean = true, ){
        // With showWeek the result is the date and week joined by one space; without it, the date
        // alone.
        desTV.text = if (showWeek) {
            val week = viewBean.week
            "${viewBean.date} $week"
        } else {
            viewBean.date
        }
    }


    /**
     * 绑定两个并列标签（如身高体重）
     */
    fun bindTwoLabels(
        tagTv1: TextView,
        tagTv2: TextView,
        viewBean: WaterMarkViewBean,
        showIcon: Boolean = true,
        tagLL1: View? = null,
        tagLL2: View? = null
    ) {
        // 第一个标签（如身高）
        if (viewBean.isHeightSwitch) {
            val height = viewBean.heightValue
            // The decoded suffix is appended in both branches, while the decoded prefix is added
            // only when showIcon is true.
            tagTv1.text = if (showIcon) StringDecoder.decode("2Y6S2ZKg34Wq") + height + StringDecoder.decode("Ulk=") else height + StringDecoder.decode("Ulk=")
            // When a container is given, only the container's visibility changes and tagTv1 keeps
            // its own.
            tagLL1?.let {
                it.visibility = VISIBLE
            } ?: kotlin.run {
                tagTv1.visibility = VISIBLE
            }
        } else {
            tagLL1?.let {
                it.visibility = GONE
            } ?: kotlin.run {
                tagTv1.visibility = GONE
            }
        }

        // 第2个标签（如体重）
        if (viewBean.isWeightSwitch) {
            val weight = viewBean.weight
            // The weight label follows the same pattern as the height label, with its own decoded
            // prefix and suffix.
            tagTv2.text = if (showIcon) StringDecoder.decode("1Ymq2b6134Wq") + weight + StringDecoder.decode("WlM=") else weight + StringDecoder.decode("WlM=")
            tagLL2?.let {
                it.visibility = VISIBLE
            } ?: kotlin.run {
                tagTv2.visibility = VISIBLE
            }
        } else {
            tagLL2?.let {
                it.visibility = GONE
            } ?: kotlin.run {
                tagTv2.visibility = GONE
            }
        }
    }


    /**
     * 绑定简单水印文本（如性别等）
     */
    fun bindSimpleLabel(sexTV: TextView, viewBean: WaterMarkViewBean, llContainer: View? = null,) {
        // The sex label has no empty check, so with the switch on, the prefix is shown even when
        // sex is empty.
        if(viewBean.isSexSwitch){
            sexTV.text = StringDecoder.decode("17Se1bGT34Wq") + viewBean.sex
            llContainer?.let {
                it.visibility = VISIBLE
            } ?: kotlin.run {
                sexTV.visibility = VISIBLE
            }
        }else{
            llContainer?.let {
                it.visibility = GONE
            } ?: kotlin.run {
                sexTV.visibility = GONE
            }
        }
    }


    /**
     * 绑定姓名
     */
    fun bindTruncatedText(
        textView: TextView,
        viewBean: WaterMarkViewBean,
        isPrefix: Boolean = true
    ) {
        var name = viewBean.name
        // For example, a 7-character name with isPrefix false becomes its first 5 characters plus
        // the suffix. With isPrefix true it is cut only if the age switch is on and age is
        // non-empty, and otherwise the full name is shown. Names of 5 characters or fewer are
        // never cut.
        if (name != null && name.length > shortTextLength) {
            if(isPrefix){
                // 带前缀时，仅在年龄显示时截断
                if(viewBean.isAgeSwitch){
                    val age = viewBean.age
                    if(!age.isNullOrEmpty()){
                        name = name.subSequence(0, shortTextLength).toString() + StringDecoder.decode("HxoX")
                    }
                }
            }else{
                name = name.subSequence(0, shortTextLength).toString() + StringDecoder.decode("HxoX")
            }
        }
        textView.text = name
    }

    /**
     * 绑定普通文本信息
     */
    fun bindPlainText(textView: TextView, viewBean: WaterMarkViewBean) {
        val content = viewBean.content
        // Hides the view and returns early on empty content or when the content switch is off.
        if (content.isNullOrEmpty() || !viewBean.isContentSwitch) {
            textView.visibility = GONE
            return
        } else {
            textView.text = content
            textView.visibility = VISIBLE
        }
    }


    /**
     * 绑定城市，支持截断 + 可选前缀 + 控制容器显隐
     */
    fun bindTruncatedLongText(
        textView: TextView,
        viewBean: WaterMarkViewBean,
        showPrefix: Boolean = false,
        llContainer: View? = null
    ) {
        val text = viewBean.city
        // Null, empty, or switched-off city text hides the container, or the text view if there is
        // no container, and returns.
        if(text==null || text.isEmpty() || !viewBean.isCitySwitch){
            llContainer?.let {
                it.visibility = GONE
            } ?: kotlin.run {
                textView.visibility = GONE
            }
            return
        }else{
            // For example, a 12-character city becomes its first 10 characters plus the suffix,
            // while a 10-character city is kept whole.
            val shortText = if (text!!.length > longTextLength) {
                text.subSequence(0, longTextLength).toString() + StringDecoder.decode("HxoX")
            } else {
                text
            }
            textView.text = if (showPrefix) StringDecoder.decode("1KiJ17uB34Wq") + shortText else shortText
            llContainer?.let {
                it.visibility = VISIBLE
            } ?: kotlin.run {
                textView.visibility = VISIBLE
            }
        }
    }

}
