/*
 * onCreate inserts the toolbar at the top of pay_root, creates PayViewModel, binds its toolbar
 * model, and passes the whole starting intent to initPayment. The two pay buttons use the view
 * model's own click listeners. onDestroy unregisters the wxpay receiver.
 */
package com.quavabex.mine.vip

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.trello.rxlifecycle2.components.RxActivity
import hjkdtv.moblie.R
import unnamed.PayViewModel
import unnamed.ToolbarBinding

/**
 * The pay screen: PayViewModel's title bar over its pay methods, for the order named by the
 * "order_type" and "pay_source_id" extras.
 */
class PayActivity : RxActivity() {
    lateinit var viewModel: PayViewModel
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        val root = findViewById<LinearLayout>(R.id.pay_root)
        val toolbar: ToolbarBinding = DataBindingUtil.inflate(layoutInflater, R.layout.toolbar, root, false)
        root.addView(toolbar.root, 0)
        viewModel = PayViewModel(this)
        toolbar.setViewModel(viewModel.toolbar)
        // The intent comes from the intent builder below, so it carries the order_type and
        // pay_source_id extras.
        viewModel.initPayment(intent)
        findViewById<View>(R.id.pay_alipay).setOnClickListener(viewModel.alipayClickListener)
        findViewById<View>(R.id.pay_wxpay).setOnClickListener(viewModel.wxpayClickListener)
    }

    override fun onDestroy() {
        viewModel.unregisterWxpayReceiver()
        super.onDestroy()
    }

    companion object {
        /** The order type of a VIP package. */
        const val ORDER_TYPE_VIP = 1

        /**
         * Callers start the returned intent themselves; for a VIP package, pass ORDER_TYPE_VIP
         * with the package's pay source id.
         */
        fun intent(context: Context, orderType: Int, paySourceId: Int): Intent =
            Intent(context, PayActivity::class.java)
                .putExtra("order_type", orderType)
                .putExtra("pay_source_id", paySourceId)
    }
}
