/*
 * View model for the screen that activates the Changshi package, in a regular or an unlimited
 * variant fixed at construction. The variant picks the texts and the service code sent with every
 * request. If AppConfig already reports the variant enabled, the constructor shows a tip at once;
 * otherwise it asks the server for the network number. Activation then runs as a chain of
 * callbacks. A phone number, either the decrypted network number or one from submitOrder, goes to
 * queryOrder, then activatePhone, then fetchChangshiInfo, which stores the result and marks the
 * activation. A separate SMS flow sends a verification code and runs a resend countdown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.quavabex.service.response.unicomresponse.UnicomChangShiActivateBean;
import com.quavabex.service.response.unicomresponse.UnicomChangShiInfoBean;
import com.quavabex.service.response.unicomresponse.UnicomOrderQueryBean;
import com.quavabex.service.response.unicomresponse.UnicomNetNumberBean;
import com.quavabex.service.response.unicomresponse.UnicomNumOrderBean;
import com.quavabex.service.response.unicomresponse.UnicomSmsCodeBean;
import com.quavabex.webview.WebViewActivity;
import com.trello.rxlifecycle2.components.RxActivity;

import hjkdtv.moblie.R;

import java.util.Arrays;

public final class ChangshiViewModel {
    private static final String TAG = "ChangshiViewModel";
    public static final ChangshiViewModel.Companion companion = new ChangshiViewModel.Companion();
    private RxActivity activity;
    /**
     * Fixed per instance; true selects the unlimited service code and texts in every request and
     * tip below.
     */
    private final boolean noLimited;
    private ObservableBoolean loading;  //加载中
    /**
     * True from the moment a send starts until the countdown finishes, which blocks repeated
     * sends.
     */
    private ObservableBoolean smsSending;
    private ObservableBoolean needActivate;
    private ObservableBoolean activated;
    /**
     * Set true once the variant is known to be enabled or a network number was decrypted; cleared
     * when the number lookup fails or returns nothing.
     */
    private ObservableBoolean ready;
    private ObservableValue<String> tip;
    private ObservableValue<String> phone;
    private ObservableValue<String> smsCode;
    private ObservableValue<String> sendText;
    private ObservableValue<String> intro;
    private ObservableValue<String> serverTip;
    private final TopBarViewModel topBar;
    /**
     * Guide page address, built once in the static block from the server base URL.
     */
    private static final String guideUrl;

    public final ObservableBoolean getLoading() {
        return this.loading;
    }

    public final ObservableBoolean getSmsSending() {
        return this.smsSending;
    }

    public final ObservableBoolean getNeedActivate() {
        return this.needActivate;
    }

    public final ObservableBoolean getActivated() {
        return this.activated;
    }

    public final ObservableBoolean getReady() {
        return this.ready;
    }

    public final ObservableValue<String> getTip() {
        return this.tip;
    }

    public final ObservableValue<String> getPhone() {
        return this.phone;
    }

    public final ObservableValue<String> getSmsCode() {
        return this.smsCode;
    }

    public final ObservableValue<String> getSendText() {
        return this.sendText;
    }

    public final ObservableValue<String> getIntro() {
        return this.intro;
    }

    public final ObservableValue<String> getServerTip() {
        return this.serverTip;
    }

    public final TopBarViewModel getTopBar() {
        return this.topBar;
    }

    public ChangshiViewModel(RxActivity mActivity, boolean noLimited) {
        super();
        this.activity = mActivity;
        this.noLimited = noLimited;
        this.loading = new ObservableBoolean(false);
        this.smsSending = new ObservableBoolean(false);
        // needActivate starts false; only showActivateIfInactive and showActivateButton turn it
        // on.
        this.needActivate = new ObservableBoolean(false);
        this.activated = new ObservableBoolean(false);
        this.ready = new ObservableBoolean(false);
        this.tip = new ObservableValue<>();
        this.phone = new ObservableValue<>();
        this.smsCode = new ObservableValue<>();
        this.sendText = new ObservableValue<>(ResourceHelper.INSTANCE.getString(R.string.get_phone_verification));
        this.intro = new ObservableValue<>(ResourceHelper.INSTANCE.getString(R.string.changshi_intro));
        this.serverTip = new ObservableValue<>();
        this.topBar = new TopBarViewModel((Activity)this.activity);
        // Forces the header visible and styles it with the guide subtitle, an accent title color
        // and the help icon.
        this.topBar.getHeaderVisible().set(true);
        this.topBar.getSubtitle().setValue(this.activity.getString(R.string.view_guide));
        this.topBar.getTitleColor().setValue(Integer.valueOf(ResourceHelper.INSTANCE.getColor(R.color.want_receive_bg)));
        this.topBar.getIcon().setValue(ResourceHelper.INSTANCE.getDrawable(R.drawable.icn_help));
        // The top bar's click listener opens the web view screen with the guide title and the
        // guide URL.
        this.topBar.setClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent();
                intent.setClass((Context)ChangshiViewModel.this.activity, WebViewActivity.class);
                intent.putExtra(WebViewActivity.Companion.getTitleKey(), ChangshiViewModel.this.activity.getString(R.string.changshi_guide));
                intent.putExtra(WebViewActivity.Companion.getUrlKey(), ChangshiViewModel.companion.getGuideUrl());
                ChangshiViewModel.this.activity.startActivity(intent); //打开指引页面
            }
        }));
        // The variant picks the tip, the title and the intro, so the intro set above is
        // overwritten in both branches.
        if (this.noLimited) {
            this.serverTip.setValue(mActivity.getString(R.string.no_limited_changshi_tip));
            this.topBar.getTitle().setValue(mActivity.getString(R.string.acvation_no_limited_changshi));
            this.intro.setValue(ResourceHelper.INSTANCE.getString(R.string.no_limited_changshi_server_intro));
        } else {
            this.serverTip.setValue(mActivity.getString(R.string.changshi_tip));
            this.topBar.getTitle().setValue(mActivity.getString(R.string.acvation_changshi));
            this.intro.setValue(ResourceHelper.INSTANCE.getString(R.string.changshi_intro));
        }

        // The && operators bind tighter than ||, so the regular variant counts as enabled when
        // Changshi is enabled and the unlimited one when the unlimited mode is enabled. Otherwise
        // the network number lookup decides.
        if (AppConfig.INSTANCE.isChangshiEnabled() && !this.noLimited || this.noLimited && AppConfig.INSTANCE.isNoLimitedEnabled()) {
            this.needActivate.set(false);
            this.activated.set(true);
            // Trace: for the regular variant, isActivated false gives the activated tip and true
            // gives the cancel tip. The unlimited variant applies the same rule to
            // isNoLimitedActivated. The cancel tip also shows the masked order code.
            if ((!AppConfig.INSTANCE.isActivated() || this.noLimited) && (!this.noLimited || !AppConfig.INSTANCE.isNoLimitedActivated())) {
                ObservableValue<String> field = this.tip;
                String format = ResourceHelper.INSTANCE.getString(R.string.changshi_activated_tip);
                Object[] args = new Object[]{PrefsStore.INSTANCE.getKeyphoneChangshi()};
                String text = String.format(format, Arrays.copyOf(args, args.length));
                field.setValue(text);
            } else {
                ObservableValue<String> field = this.tip;
                String format = ResourceHelper.INSTANCE.getString(R.string.changshi_cancel_tip);
                Object[] args = new Object[2];
                args[0] = PrefsStore.INSTANCE.getKeyphoneChangshi();
                String orderCode = AppConfig.INSTANCE.getOrderCode();
                // A null order code is masked as an empty string, so the format still receives two
                // arguments.
                args[1] = EpgTimeUtil.INSTANCE.maskNumber(orderCode == null ? "" : orderCode);
                String text = String.format(format, Arrays.copyOf(args, args.length));
                field.setValue(text);
            }

            this.ready.set(true);
        } else {
            this.fetchNetNumber();
        }

    }

    /**
     * Automatic path: fetch the network number, decrypt it with the configured key, and pass it to
     * queryOrder as the phone number.
     */
    private final void fetchNetNumber() {
        this.loading.set(true);

        // Catches only exceptions thrown while issuing the request; errors during the request
        // arrive through onFail.
        try {
            ChangshiApi.INSTANCE.queryNetNumber((ApiCallback)(new ApiCallback() {
                @Override
                public void onSuccess(Object result) {
                    onResult((UnicomNetNumberBean) result);
                }

                public void onResult(UnicomNetNumberBean item) {
                    // A null item or an empty user id is handled like a failure: ready and
                    // activated are cleared and the activate tip is shown.
                    if (item != null && !TextUtils.isEmpty((CharSequence)item.getUserid())) {
                        String key;
                        try {
                            CryptoHelper crypto = CryptoHelper.INSTANCE;
                            String userid = item.getUserid();
                            // A decryption failure is routed to onFail, so the screen ends in the
                            // same state as a failed request and queryOrder is not called.
                            key = crypto.decryptBase64(userid, AppConfig.INSTANCE.getEncryptKey());
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFail(e);
                            return;
                        }
                        ChangshiViewModel.this.getReady().set(true);
                        ChangshiViewModel.this.getLoading().set(false);
                        ChangshiViewModel.this.getNeedActivate().set(false);
                        // The decrypted value is used as the phone number for the next step of the
                        // chain.
                        ChangshiViewModel.this.queryOrder(key);
                    } else {
                        ChangshiViewModel.this.getReady().set(false);
                        ChangshiViewModel.this.getLoading().set(false);
                        ChangshiViewModel.this.getActivated().set(false);
                        ChangshiViewModel.this.getTip().setValue(ResourceHelper.INSTANCE.getString(R.string.changshi_activate_tip));
                    }
                }

                @Override
                public void onFail(Throwable t) {
                    ChangshiViewModel.this.getReady().set(false);
                    ChangshiViewModel.this.getLoading().set(false);
                    ChangshiViewModel.this.getActivated().set(false);
                    ChangshiViewModel.this.getTip().setValue(ResourceHelper.INSTANCE.getString(R.string.changshi_activate_tip));
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void onSendSmsClick() {
        // Both checks must pass. smsSending is set inside sendSmsCode, so a second tap is rejected
        // until the countdown's onFinish clears it.
        if (!this.smsSending.get() && !TextUtils.isEmpty((CharSequence)this.phone.getValue())) {
            this.startCountdown();
            this.sendSmsCode();
        }

    }

    public final void clearPhone() {
        this.phone.setValue("");
    }

    // 获取验证码倒计时
    private final void startCountdown() {
        // onTick receives a duration and the button shows 60 minus it; for example, a duration of
        // 15 shows 45.
        Countdown countdown = new Countdown(0, 61, 0, 1000, (Countdown.Listener)(new Countdown.Listener() {
            @Override
            public void onTick(long duration) {
                ObservableValue<String> field = ChangshiViewModel.this.getSendText();
                String format = ResourceHelper.INSTANCE.getString(R.string.phone_verification);
                Object[] args = new Object[]{"" + (60L - duration)};
                String text = String.format(format, Arrays.copyOf(args, args.length));
                field.setValue(text);
            }

            @Override
            public void onFinish() {
                ChangshiViewModel.this.getSmsSending().set(false);//允许点击"获取验证码"
                ChangshiViewModel.this.getSendText().setValue(ResourceHelper.INSTANCE.getString(R.string.get_phone_verification));
            }
        }));
        countdown.start(this.activity);
    }

    private final void sendSmsCode() {
        this.smsSending.set(true);//禁止点击"获取验证码"
        String phoneNumber = this.phone.getValue();
        // A null phone sends nothing, but smsSending stays set until the countdown finishes.
        if (phoneNumber != null) {
            this.loading.set(true);
            String code;
            if (this.noLimited) {
                code = AppConfig.INSTANCE.getNoLimitedServiceCode();
            } else {
                code = AppConfig.INSTANCE.getChangshiServiceCode();
            }

            ChangshiApi.INSTANCE.sendSms(phoneNumber, code, (ApiCallback)(new ApiCallback() {
                @Override
                public void onSuccess(Object result) {
                    onResult((UnicomSmsCodeBean) result);
                }

                public void onResult(UnicomSmsCodeBean result) {
                    ChangshiViewModel.this.getLoading().set(false);
                    // Only error code 0 produces the sent toast; any other code just ends loading.
                    if (result != null && result.getErr_code() == 0) {
                        ToastUtil.INSTANCE.show(R.string.smscode_already_send);
                    }
                }

                @Override
                public void onFail(Throwable t) {
                    ChangshiViewModel.this.getLoading().set(false);
                    Logger.INSTANCE.warn(ChangshiViewModel.companion.getTag(), "onFail : " + t.getMessage());
                }
            }));
        }
    }

    /**
     * Third step of the chain: activates the phone for the variant's service code. On success the
     * number is saved as the Changshi phone before the info query, so the tips built afterwards
     * format it from the store.
     */
    public final void activatePhone(String phone) {
        String code;
        if (this.noLimited) {
            code = AppConfig.INSTANCE.getNoLimitedServiceCode();
        } else {
            code = AppConfig.INSTANCE.getChangshiServiceCode();
        }

        ChangshiApi.INSTANCE.activateNumber(phone, code, (ApiCallback)(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                onResult((UnicomChangShiActivateBean) result);
            }

            public void onResult(UnicomChangShiActivateBean result) {
                if (result != null && result.getErr_code() == 0) {
                    PrefsStore.INSTANCE.setKeyphoneChangshi(phone);
                    ChangshiViewModel.this.fetchChangshiInfo();
                } else {
                    ToastUtil.INSTANCE.show(R.string.activate_fail);
                }
            }

            @Override
            public void onFail(Throwable t) {
                ToastUtil.INSTANCE.show(R.string.activate_fail);
                Logger.INSTANCE.warn(ChangshiViewModel.companion.getTag(), "onFail : " + t.getMessage());
            }
        }));
    }

    /**
     * Final step: it needs a non-empty session key and otherwise returns without a request or any
     * message.
     */
    private final void fetchChangshiInfo() {
        String skey;
        if (!TextUtils.isEmpty((CharSequence)(skey = AppConfig.INSTANCE.getSessionKey()))) {
            String code;
            if (this.noLimited) {
                code = AppConfig.INSTANCE.getNoLimitedServiceCode();
            } else {
                code = AppConfig.INSTANCE.getChangshiServiceCode();
            }

            ChangshiApi.INSTANCE.queryChangshiInfo(code, skey, (ApiCallback)(new ApiCallback() {
                @Override
                public void onSuccess(Object result) {
                    onResult((UnicomChangShiInfoBean) result);
                }

                public void onResult(UnicomChangShiInfoBean item) {
                    // hasData and hasData2 are 0/1 flags, set to 1 only when that block and its
                    // subscriber info are both present.
                    int hasData;
                    if (item != null && item.getData() != null) {
                        UnicomChangShiInfoBean.DataBean data = item.getData();
                        if (data.getSubscriber_info() != null) {
                            hasData = 1;
                        } else {
                            hasData = 0;
                        }
                    } else {
                        hasData = 0;
                    }

                    int hasData2;
                    if (item != null && item.getData2() != null) {
                        UnicomChangShiInfoBean.Data2Bean data2 = item.getData2();
                        if (data2.getSubscriber_info() != null) {
                            hasData2 = 1;
                        } else {
                            hasData2 = 0;
                        }
                    } else {
                        hasData2 = 0;
                    }

                    // Either block is enough; activation is marked failed only when both lack
                    // subscriber info.
                    if (hasData == 0 && hasData2 == 0) {
                        ToastUtil.INSTANCE.show(R.string.activate_fail);
                        AppConfig.INSTANCE.markActivateFailed();
                    } else {
                        // The whole response is saved as JSON and the activation is marked before
                        // the tip is rebuilt with the same variant rule as the constructor.
                        PrefsStore.INSTANCE.setUnicomChangshiInfo((new Gson()).toJson(item));
                        AppConfig.INSTANCE.markActivated();
                        ToastUtil.INSTANCE.show(R.string.changshi_activate_success);
                        String format;
                        ObservableValue<String> field;
                        String text;
                        Object[] args;
                        if ((!AppConfig.INSTANCE.isActivated() || ChangshiViewModel.this.noLimited) && (!ChangshiViewModel.this.noLimited || !AppConfig.INSTANCE.isNoLimitedActivated())) {
                            field = ChangshiViewModel.this.getTip();
                            format = ResourceHelper.INSTANCE.getString(R.string.changshi_activated_tip);
                            args = new Object[]{PrefsStore.INSTANCE.getKeyphoneChangshi()};
                            text = String.format(format, Arrays.copyOf(args, args.length));
                            field.setValue(text);
                        } else {
                            field = ChangshiViewModel.this.getTip();
                            format = ResourceHelper.INSTANCE.getString(R.string.changshi_cancel_tip);
                            args = new Object[2];
                            args[0] = PrefsStore.INSTANCE.getKeyphoneChangshi();
                            String orderCode = AppConfig.INSTANCE.getOrderCode();
                            args[1] = EpgTimeUtil.INSTANCE.maskNumber(orderCode == null ? "" : orderCode);
                            text = String.format(format, Arrays.copyOf(args, args.length));
                            field.setValue(text);
                        }

                        // Switches the screen to the activated state; ready is left as it was.
                        ChangshiViewModel.this.getActivated().set(true);
                        ChangshiViewModel.this.getNeedActivate().set(false);
                    }
                }

                @Override
                public void onFail(Throwable t) {
                    Logger.INSTANCE.warn(ChangshiViewModel.companion.getTag(), "onFail : " + t.getMessage());
                }
            }));
        }
    }

    /**
     * Manual path: it needs non-null phone and SMS code (empty strings pass), places the order,
     * and continues the chain with queryOrder on that phone.
     */
    public final void submitOrder() {
        final String phone = this.phone.getValue();
        if (phone == null) {
            return;
        } else {
            final String sms = this.smsCode.getValue();
            if (sms == null) {
                return;
            } else {
                ChangshiApi.INSTANCE.placeOrder(phone, sms, this.noLimited ? AppConfig.INSTANCE.getNoLimitedServiceCode() : AppConfig.INSTANCE.getChangshiServiceCode(), (ApiCallback)(new ApiCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onResult((UnicomNumOrderBean) result);
                    }

                    public void onResult(UnicomNumOrderBean result) {
                        if (result != null && result.getErr_code() == 0) {
                            ChangshiViewModel.this.queryOrder(phone);
                        } else {
                            ToastUtil.INSTANCE.show(R.string.getnumfail);
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        Logger.INSTANCE.warn(ChangshiViewModel.companion.getTag(), "onFail : " + t.getMessage());
                        ToastUtil.INSTANCE.show(R.string.getnumfail);
                    }
                }));
            }
        }
    }

    /**
     * Shows the activate prompt only while not activated, whereas showActivateButton sets it
     * unconditionally.
     */
    public final void showActivateIfInactive() {
        if (this.activated.get()) {
            return;
        }
        this.needActivate.set(true);
    }

    public final void showActivateButton() {
        this.needActivate.set(true);
    }

    /**
     * Second step: an order counts only with non-null data and error code 0. Without one, the
     * no-order text is both toasted and kept as the tip.
     */
    public final void queryOrder(String phone) {
        String code;
        if (this.noLimited) {
            code = AppConfig.INSTANCE.getNoLimitedServiceCode();
        } else {
            code = AppConfig.INSTANCE.getChangshiServiceCode();
        }

        ChangshiApi.INSTANCE.queryOrder(phone, code, (ApiCallback)(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                onResult((UnicomOrderQueryBean) result);
            }

            public void onResult(UnicomOrderQueryBean result) {
                if (result != null && result.getData() != null && result.getErr_code() == 0) {
                    ChangshiViewModel.this.activatePhone(phone);
                } else {
                    ToastUtil.INSTANCE.show(R.string.no_order_changshi);
                    ChangshiViewModel.this.getTip().setValue(ResourceHelper.INSTANCE.getString(R.string.no_order_changshi));
                }
            }

            @Override
            public void onFail(Throwable t) {
                Logger logger = Logger.INSTANCE;
                String message = t.getMessage();
                // A null message is logged as an empty string.
                if (message == null) {
                    message = "";
                }

                logger.warn("onfail", message);
                ToastUtil.INSTANCE.show(R.string.activate_fail);
            }
        }));
    }

    static {
        guideUrl = ServerConfig.INSTANCE.getBaseUrl() + "/ims/tools/guide.html";  //指引页面地址
    }

    /**
     * Holds the log tag and the guide URL; its getters are private, so only this class reads them.
     */
    public static final class Companion {
        private final String getTag() {
            return ChangshiViewModel.TAG;
        }

        private final String getGuideUrl() {
            return ChangshiViewModel.guideUrl;
        }

        private Companion() {
        }
    }

}
