/*
 * Builds every server address from one string resource, so all of the URLs below follow
 * api_base_url.
 */
package unnamed

import hjkdtv.moblie.R

object ServerConfig {
    /** The app's server, from the api_base_url setting, without a trailing slash. */
    fun getBaseUrl(): String = ResourceHelper.getString(R.string.api_base_url).trimEnd('/')

    /** The casting help page, on the app's server. */
    fun getAssistantUrl(): String = getBaseUrl() + "/help/dlna"

    /** Where the server hands out videos' files for download. */
    fun getSourceUrl(): String = getBaseUrl() + "/cms/v1.0/download"

    /** The server the app talks to, by name and address. */
    class Env(val name: String, val currentUrl: String)

    /**
     * Env pairs a name with the same base URL that getBaseUrl returns.
     */
    fun getEnv(): Env = Env("stand-in", getBaseUrl())
}
