/*
 * Drives the payment-method screen: it sets up the toolbar, wires two click listeners that start a
 * payment through PayRepository, and listens for a "wxpay" broadcast that reports the outcome to
 * the repository. The constructor only creates the broadcast receiver. initPayment must run next,
 * because it fetches the repository, registers the receiver and creates the listeners. Until then
 * the listener getters return null, and any receiver or click path that reaches the repository
 * throws. unregisterWxpayReceiver undoes the registration made in initPayment, so it must run only
 * after that registration.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.RxActivity;

import hjkdtv.moblie.R;

/**
 * 支付方式选择页的ViewModel。
 */

public final class PayViewModel {
    private View.OnClickListener alipayClickListener;
    private View.OnClickListener wxpayClickListener;
    private final TopBarViewModel toolbar;
    private final ObservableTouchGuard payOptions;
    private PayRepository payRepository;
    private final BroadcastReceiver wxpayReceiver;
    private final RxActivity activity;

    /**
     * Static accessor used by the anonymous listeners and the receiver. It throws an
     * uninitialized-property exception if initPayment has not yet assigned the repository.
     */
    public static final PayRepository payRepositoryOf(PayViewModel viewModel) {
        PayRepository repository = viewModel.payRepository;
        if (repository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPayRepository");
        }
        return repository;
    }

    public static final void toast(PayViewModel viewModel, String text) {
        viewModel.showToast(text);
    }

    public static final RxActivity activityOf(PayViewModel viewModel) {
        return viewModel.activity;
    }

    public final TopBarViewModel getToolbar() {
        return this.toolbar;
    }

    public final ObservableTouchGuard getPayOptions() {
        return this.payOptions;
    }

    public final View.OnClickListener getAlipayClickListener() {
        return this.alipayClickListener;
    }

    public final View.OnClickListener getWxpayClickListener() {
        return this.wxpayClickListener;
    }

    public final void initPayment(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        this.toolbar.getTitle().setValue(ResourceHelper.INSTANCE.getString(R.string.pay_way));
        this.toolbar.getHeaderVisible().set(true);
        this.payRepository = PayRepository.Companion.getInstance((Context)this.activity);
        // A missing extra defaults to 0, which the click listeners treat as an invalid order.
        final int orderType = intent.getIntExtra("order_type", 0);
        final int paySourceId = intent.getIntExtra("pay_source_id", 0);
        PayRepository repository = this.payRepository;
        if (repository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPayRepository");
        }
        // The repository is initialised before the receiver is registered and before either
        // listener exists.
        repository.init();
        IntentFilter filter = new IntentFilter();
        filter.addAction("wxpay");
        this.activity.registerReceiver(this.wxpayReceiver, filter);
        this.alipayClickListener = (View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Logger.INSTANCE.debug("PayViewModel", "mOnAlipayClickListener");
                // Both ids were captured when initPayment ran. If either is 0, e.g. an intent
                // without "order_type", the click shows the order-error toast instead of paying.
                if (paySourceId != 0 && orderType != 0) {
                    // The alipay listener passes 2 as the third pay argument, while the wxpay
                    // listener below passes 3; both also hand over the activity.
                    PayViewModel.payRepositoryOf(PayViewModel.this).pay(paySourceId, orderType, 2, PayViewModel.activityOf(PayViewModel.this));
                } else {
                    PayViewModel.toast(PayViewModel.this, ResourceHelper.INSTANCE.getString(R.string.get_order_error));
                }

            }
        });
        this.wxpayClickListener = (View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Logger.INSTANCE.debug("PayViewModel", "mOnWxpayClickListener");
                if (paySourceId != 0 && orderType != 0) {
                    PayViewModel.payRepositoryOf(PayViewModel.this).pay(paySourceId, orderType, 3, PayViewModel.activityOf(PayViewModel.this));
                } else {
                    PayViewModel.toast(PayViewModel.this, ResourceHelper.INSTANCE.getString(R.string.get_order_error));
                }

            }
        });
    }

    public final void setPayOptionsEnabled(boolean enabled) {
        this.payOptions.getEnabled().set(enabled);
    }

    public final void unregisterWxpayReceiver() {
        this.activity.unregisterReceiver(this.wxpayReceiver);
    }

    private final void showToast(String text) {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText((Context)this.activity, (CharSequence)text, 0).show();
    }

    public PayViewModel(RxActivity mActivity) {
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        this.activity = mActivity;
        this.toolbar = new TopBarViewModel((Activity)this.activity);
        this.payOptions = new ObservableTouchGuard();
        this.wxpayReceiver = (BroadcastReceiver)(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                Intrinsics.checkParameterIsNotNull(intent, "intent");
                if (Intrinsics.areEqual((Object) intent.getAction(), (Object) "wxpay")) {
                    // A broadcast without "Responsecode" yields -10 and counts as a failure; only
                    // exactly 0 reports success.
                    int responseCode = intent.getIntExtra("Responsecode", -10);
                    if (responseCode == 0) {
                        PayViewModel.payRepositoryOf(PayViewModel.this).onPaySuccess();
                    } else {
                        PayViewModel.payRepositoryOf(PayViewModel.this).onPayFailed();
                    }
                }

            }
        });
    }
}
