/*
 * Open holder class carrying one PageTag, which stays null until assigned.
 */
package app.common.core.util

import com.quarolia.show_utils.base.bean.PageTag

open class CancelableCallback {

    var value: PageTag? = null
}
