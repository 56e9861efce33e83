package unnamed

import hjkdtv.moblie.R

object AppConfig2 {
    /** The app's server, from the api_base_url setting, without a trailing slash. */
    fun getBaseUrl(): String = ResourceHelper.getString(R.string.api_base_url).trimEnd('/')

    /** Where the server hands out videos' files for download. */
    fun getSourceUrl(): String = getBaseUrl() + "/cms/v1.0/download"
}
