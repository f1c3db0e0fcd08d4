/*
 * Outcome of one upload: the resulting URL on success, or an error without details.
 */
package common.core.cloud.oss

interface Callback {
    fun onSuccess(url: String)
    fun onError()
}
