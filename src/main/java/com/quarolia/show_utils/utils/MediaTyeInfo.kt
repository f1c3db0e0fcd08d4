/*
 * The kind of media being handled: an image or a video.
 */
package com.quarolia.show_utils.utils

enum class MediaTyeInfo {
    IMAGE,
    VIDEO
}
