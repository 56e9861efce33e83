/*
 * Collapses whitespace in one regex pass, then trims: "  a\n\n b " becomes "a b".
 */
package unnamed

/**
 * Makes typed or spoken text fit to send as one line: line breaks become spaces, runs of spaces one
 * space, and the ends are trimmed, so blank text becomes empty.
 */
object TextFilter {
    private val spaces = Regex("\\s+")

    fun filter(text: String): String = text.replace(spaces, " ").trim()
}
