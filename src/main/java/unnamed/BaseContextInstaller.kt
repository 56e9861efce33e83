/*
 * Stores the Application passed to install for code with no Context; because the field is
 * lateinit, reading application before install throws.
 */
package unnamed

import android.app.Application

/**
 * Keeps the application that installed itself as the process-wide base context, from its
 * attachBaseContext on, for code that has no Context of its own.
 */
object BaseContextInstaller {
    lateinit var application: Application
        private set

    @JvmStatic
    fun install(application: Application) {
        this.application = application
    }
}
