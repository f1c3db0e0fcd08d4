package app.media.save

/**
 * Supplies the token; handed in by the caller of CancelableCallback.initialize.
 */
interface Base {
    fun token(): String
}
