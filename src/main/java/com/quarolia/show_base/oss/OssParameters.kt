/*
 * Serializable record describing one file; size starts at zero, and ossFilePath and contentType
 * start empty rather than null.
 */
package com.quarolia.show_base.oss

import java.io.Serializable

class OssParameters : Serializable {
    var id: String? = null
    var path: String? = null
    var name: String? = null
    var mimeType: String? = null
    var size: Long = 0
    var ossFilePath: String = ""
    var contentType: String = ""
}
