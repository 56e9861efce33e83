package unnamed

object AppLog {
    @JvmStatic
    fun d(tag: String, message: String) = Logger.d(tag, message)

    @JvmStatic
    fun debug(tag: String, message: String) = Logger.d(tag, message)

    @JvmStatic
    fun i(tag: String, message: String) = Logger.info(tag, message)
}
