/*
 * Starts and stops a Recognizer and forwards each parsed result to the callback set through
 * setCallback.
 */
package unnamed

import android.content.Context
import speech.Recognizer

/**
 * Voice input: listens between start and stop, then hands the callback the recognised text
 * (SpeechResultParser reads the recogniser's answer).
 */
class SpeechPresenter(private val context: Context) {
    private val recognizer = Recognizer()
    private var callback: SpeechCallback? = null

    fun setCallback(callback: SpeechCallback) {
        this.callback = callback
    }

    fun start() {
        // The callback is read when a result arrives, so one set after start still gets it. With
        // no callback set, the result is dropped.
        recognizer.start { json -> callback?.insertSpeechText(SpeechResultParser.INSTANCE.parseResult(json)) }
    }

    fun stop() {
        recognizer.stop()
    }
}
