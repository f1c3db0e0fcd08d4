package app.media.save

/**
 * Supplies the token; handed in by the caller of MediaSaveConfig.initialize.
 */
interface TokenProvider {
    /**
     * Called on each MediaSaveConfig.token read, and the value is not stored.
     */
    fun token(): String
}
