/*
 * Looks up strings, colours and drawables through the application Context kept by
 * BaseContextInstaller.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat

/**
 * Resources of the running application, for code that has no Context of its own.
 */
object ResourceHelper {
    /**
     * Read on every access, so each lookup uses whatever application is set at call time.
     */
    private val context get() = BaseContextInstaller.application

    fun getString(id: Int): String = context.getString(id)

    fun getColor(id: Int): Int = ContextCompat.getColor(context, id)

    fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
