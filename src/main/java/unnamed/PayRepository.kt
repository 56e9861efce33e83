/*
 * Runs a payment in three steps. It builds the order request from the user and the item, asks
 * PayApi for an order on an io thread, and then, on the main thread, hands the order code and pay
 * parameters to PaymentProvider and reports the outcome by toast. The activity passed to pay is
 * kept so that a success can close it with RESULT_OK, and init clears it between sessions. One
 * instance serves the process and holds the application context.
 */
package unnamed

import android.app.Activity
import android.content.Context
import billing.PaymentProvider
import com.trello.rxlifecycle2.components.RxActivity
import hjkdtv.moblie.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Payment: asks the server for an order, hands it to the payment provider and shows how it ended.
 */
class PayRepository private constructor(private val context: Context) {
    private var activity: RxActivity? = null

    /** Starts a pay screen's session: no payment is under way. */
    fun init() {
        activity = null
    }

    /** payMethod 2 takes the pay parameters as one string, 3 as an object. */
    fun pay(sourceId: Int, orderType: Int, payMethod: Int, activity: RxActivity) {
        this.activity = activity
        val params = RequestParams()
        params.put("user_id", MembershipHolder.userId)
        params.put("source_id", sourceId)
        params.put("source_type", orderType)
        params.put("pay_method", payMethod)
        val api = ApiClient.getRetrofit().create(PayApi::class.java)
        // Both branches map to the same triple (error code, message, and order code paired with
        // pay parameters) so that one subscriber serves either pay method. For pay method 3, only
        // the prepayid of the parameters object is passed on.
        val order = if (payMethod == 2) {
            api.createAliOrder(params.toMap()).map { Triple(it.err_code, it.err_msg, it.data?.order_code to it.pay_parameters) }
        } else {
            api.createWxOrder(params.toMap()).map { Triple(it.err_code, it.err_msg, it.data?.order_code to it.pay_parameters?.prepayid) }
        }
        order.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (code, message, parameters) ->
                val orderCode = parameters.first
                // Code 0 without an order code still counts as a failure and shows the server's
                // message, or the generic order error when the server sent none.
                if (code == 0 && orderCode != null) {
                    PaymentProvider.pay(orderCode, parameters.second) { paid -> if (paid) onPaySuccess() else onPayFailed() }
                } else {
                    ToastUtil.show(message ?: context.getString(R.string.get_order_error))
                }
            }, { ToastUtil.show(R.string.get_order_error) })
    }

    fun onPaySuccess() {
        ToastUtil.show(R.string.pay_success)
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    fun onPayFailed() {
        ToastUtil.show(R.string.pay_failed)
    }

    companion object {
        private var instance: PayRepository? = null

        fun getInstance(context: Context): PayRepository =
            instance ?: PayRepository(context.applicationContext).also { instance = it }
    }
}
