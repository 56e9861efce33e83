package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

/**
 * A dialog with a message and two buttons, each running its action.
 */
object DialogFactory {
    fun createDialog(context: Context, cancelable: Boolean, cancelOnTouchOutside: Boolean, message: String,
                     positive: String, negative: String, onPositive: () -> Unit, onNegative: () -> Unit): Dialog {
        val dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> onPositive() }
            .setNegativeButton(negative) { _, _ -> onNegative() }
            .setCancelable(cancelable)
            .create()
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
        return dialog
    }
}
