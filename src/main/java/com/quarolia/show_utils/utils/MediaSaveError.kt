/*
 * Three reasons a media save can fail: permission, download or writing.
 */
package com.quarolia.show_utils.utils

enum class MediaSaveError {
    PERMISSION_DETAIN,
    DOWNLOAD_FAILED,
    SAVE_FAILED
}
