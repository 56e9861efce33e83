/*
 * SpeechPresenter calls this with the parsed text of each recognition result.
 */
package unnamed

/** Takes the text that voice input recognised. */
interface SpeechCallback {
    fun insertSpeechText(str: String)
}
