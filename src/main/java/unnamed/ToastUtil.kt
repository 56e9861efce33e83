/*
 * Shows short toasts on the application context, so callers need no activity; the resource form
 * looks up its text first.
 */
package unnamed

import android.widget.Toast

/**
 * Short toasts over the running application.
 */
object ToastUtil {
    fun show(message: String) {
        Toast.makeText(BaseContextInstaller.application, message, Toast.LENGTH_SHORT).show()
    }

    fun show(resId: Int) {
        show(ResourceHelper.getString(resId))
    }
}
