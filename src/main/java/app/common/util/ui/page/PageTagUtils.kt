/*
 * Writes a PageTag onto an Intent and reads it back under one fixed extra key, so both sides use
 * the same key.
 */
package app.common.util.ui.page

import android.content.Intent
import com.quarolia.show_utils.base.bean.PageTag
import stringguard.runtime.codec.impl.StringDecoder.value

object PageTagUtils {

    private val EXTRA_PAGE_TAG = // 当前页面标识

        value("d2Z2fWZocX51a2V1fg==")


    /**
     * Returns null when the intent is null, the extra is missing, or the extra is not a PageTag.
     */
    fun getPageTag(intent: Intent?): PageTag? = intent?.getSerializableExtra(EXTRA_PAGE_TAG) as? PageTag

    fun putPageTag(intent: Intent, pageTag: PageTag): Intent {
        intent.putExtra(EXTRA_PAGE_TAG, pageTag)
        return intent
    }


}
