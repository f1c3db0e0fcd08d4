/*
 * Single-method listener that receives one value of type T.
 */
package app.common.core.util

interface Callback<T> {

    fun call(t: T)
}
