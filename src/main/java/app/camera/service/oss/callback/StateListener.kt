/*
 * Listener contract that pairs a start signal with a finish signal and carries no data.
 */
package app.camera.service.oss.callback

interface StateListener {
    fun onStart()
    fun onFinish()
}
