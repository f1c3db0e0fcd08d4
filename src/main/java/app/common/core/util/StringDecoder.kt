/*
 * Declares a decode operation on an optional input, plus a clear operation.
 */
package app.common.core.util

interface StringDecoder {
    fun decode(input: Any? = null)
    fun clear()
}
