/*
 * Sends one "ad_show" event to StatsReporter, with the type, the position and the page code turned
 * into strings.
 */
package unnamed

/**
 * Reports that an ad of a type was shown at a position of the page whose code is given.
 */
class AdReporter(private val type: Int, private val position: Int, private val code: Int) {
    fun report() {
        // Every value goes out as a string: type 2 at position 0 on page 5 gives "2", "0" and "5".
        StatsReporter.report(BaseContextInstaller.application, "ad_show",
                mapOf("type" to type.toString(), "position" to position.toString(), "page" to code.toString()))
    }
}
