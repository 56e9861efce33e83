/*
 * Converts dp and sp sizes to whole pixels using the context's display metrics. toInt cuts off the
 * fraction, so a result of 2.75 px becomes 2.
 */
package unnamed

import android.content.Context
import android.util.TypedValue

object DisplayUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    @JvmStatic
    fun spToPx(context: Context, sp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics).toInt()
}
