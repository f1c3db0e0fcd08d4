/*
 * Listener with separate success and error paths, typed T and E.
 */
package app.common.core.util

interface DualCallback<T, E> {

    fun onSuccess(t: T)

    fun onError(e: E)
}
