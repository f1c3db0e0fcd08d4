package stringguard.runtime.codec.impl

/**
 * Stand-in for the outside string-protection runtime that the app's hidden strings go through.
 * It decodes nothing: both calls hand back their argument exactly as stored.
 */
object StringDecoder {
    @JvmStatic
    fun value(s: String): String = s

    @JvmStatic
    fun decode(s: String): String = s
}
