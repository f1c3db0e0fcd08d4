/*
 * Nullable holder for OSS credentials, endpoint and bucket; @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.quarolia.show_base.oss

import androidx.annotation.Keep

@Keep
class OssConfigBean {
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var securityToken: String? = null
    var endpoint: String? = null
    var bucket: String? = null
}
