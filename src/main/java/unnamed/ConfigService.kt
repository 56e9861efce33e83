/*
 * A provider is free-flow only when it equals "unicom" and AppConfig reports activation; null
 * never is.
 */
package unnamed

/**
 * The carrier's free-flow settings: whether a file's network is free of charge for this user.
 */
object ConfigService {
    const val PROVIDER_UNICOM = "unicom"

    fun isFreeFlow(provider: String?): Boolean = provider == PROVIDER_UNICOM && AppConfig.isActivated()
}
