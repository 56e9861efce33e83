package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import hjkdtv.moblie.R

/**
 * The app's dialogs.
 */
object DialogFactory {
    /**
     * Asks whether to download over the mobile network: ok goes on, cancel does not. The dialog is
     * shown and returned.
     */
    fun showNetworkDialog(context: Context, cancelable: Boolean, cancelOnTouchOutside: Boolean,
                          ok: View.OnClickListener, cancel: View.OnClickListener): Dialog {
        val dialog = AlertDialog.Builder(context)
            .setMessage(R.string.download_mobile_network)
            .setCancelable(cancelable)
            .setPositiveButton(R.string.download_go_on, null)
            .setNegativeButton(R.string.title_cancel, null)
            .create()
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { ok.onClick(it); dialog.dismiss() }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { cancel.onClick(it); dialog.dismiss() }
        return dialog
    }

    fun showDialog(context: Context, cancelable: Boolean, cancelOnTouchOutside: Boolean,
                   ok: View.OnClickListener, cancel: View.OnClickListener): Dialog =
        showNetworkDialog(context, cancelable, cancelOnTouchOutside, ok, cancel)
}
