/*
 * Reads and writes the show-server flag through PrefsStore, exposed as static methods for Java
 * callers.
 */
package unnamed

/**
 * The show-server flag (debug information on the about screen), kept by PrefsStore.
 */
object ShowServerFlag {
    @JvmStatic
    fun isShowServer(): Boolean = PrefsStore.INSTANCE.isShowServer()

    @JvmStatic
    fun setShowServer(showServer: Boolean) {
        PrefsStore.INSTANCE.setShowServer(showServer)
    }
}
