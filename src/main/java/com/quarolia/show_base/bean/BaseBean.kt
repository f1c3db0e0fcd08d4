/*
 * Abstract Serializable base for beans; @Keep preserves it under code shrinking.
 */
package com.quarolia.show_base.bean

import androidx.annotation.Keep
import java.io.Serializable
import app.common.util.ui.page.AppInfoUtils

@Keep
abstract class BaseBean : Serializable, AppInfoUtils
