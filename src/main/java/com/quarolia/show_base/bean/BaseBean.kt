package com.quarolia.show_base.bean

import androidx.annotation.Keep
import java.io.Serializable
import common.core.data.util.model.AppInfoUtils

@Keep
abstract class BaseBean : Serializable, AppInfoUtils
