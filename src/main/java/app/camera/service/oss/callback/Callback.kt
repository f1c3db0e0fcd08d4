/*
 * Two-method contract that signals a start, or an error with its message text.
 */
package app.camera.service.oss.callback

interface Callback {
    fun onStart()
    fun onError(errorMessage: String)
}
