package com.quarolia.show_base.h

import androidx.annotation.Keep

@Keep
class BaseResponse<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null
}
