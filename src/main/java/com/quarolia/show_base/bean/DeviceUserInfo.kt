/*
 * Account fields for a device; the strings default to empty and newAble defaults to false.
 */
package com.quarolia.show_base.bean

import androidx.annotation.Keep

@Keep
class DeviceUserInfo {
    var newAble: Boolean = false
    var deviceId = ""
    var lastLoginDate = ""
    var nickName = ""
    var prdId = ""
    var userId = ""
}
