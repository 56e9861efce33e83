package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavabex.unicom.ChangshiActivity;
import com.trello.rxlifecycle2.components.RxActivity;

import hjkdtv.moblie.R;

public final class ChangshiEntryViewModel {
    public static final ChangshiEntryViewModel.Companion companion = new ChangshiEntryViewModel.Companion();
    private static final String unlimitedKey;
    private RxActivity activity;
    private final TopBarViewModel topBar;
    private BindableField<String> orderText;
    private BindableField<String> packageHint;
    private BindableField<String> extraPackageHint;
    private BindableField<String> packageTitle;
    private BindableField<String> extraPackageTitle;

    public final TopBarViewModel getTopBar() {
        return this.topBar;
    }

    public final BindableField<String> getOrderText() {
        return this.orderText;
    }

    public final BindableField<String> getPackageHint() {
        return this.packageHint;
    }

    public final BindableField<String> getExtraPackageHint() {
        return this.extraPackageHint;
    }

    public final BindableField<String> getPackageTitle() {
        return this.packageTitle;
    }

    public final BindableField<String> getExtraPackageTitle() {
        return this.extraPackageTitle;
    }

    public ChangshiEntryViewModel(RxActivity mActivity) {
        super();
        this.activity = mActivity;
        this.topBar = new TopBarViewModel((Activity)this.activity);
        this.orderText = new BindableField<>();
        this.packageHint = new BindableField<>();
        this.extraPackageHint = new BindableField<>();
        this.packageTitle = new BindableField<>();
        this.extraPackageTitle = new BindableField<>();
        this.topBar.getTitle().setValue(mActivity.getString(R.string.changshi_package));
    }

    public final void openChangshiPage() {
        AppConfig.INSTANCE.launchUnicomOrder((Activity)this.activity);
    }

    public final void showNotOpen() {
        ToastUtil.INSTANCE.show(R.string.not_open);
    }

    public final void launchChangshi(boolean isUnlimited) {
        Intent intent = new Intent((Context)this.activity, ChangshiActivity.class);
        intent.putExtra(ChangshiEntryViewModel.companion.getUnlimitedKey(), isUnlimited);
        this.activity.startActivity(intent);
    }

    public final void updatePackageTexts() {
        BindableField<String> field;
        ResourceHelper resources;
        if (AppConfig.INSTANCE.getOrderedInfo() == null) {
            field = this.orderText;
            resources = ResourceHelper.INSTANCE;
            field.setValue(resources.getString(R.string.go_order));
        } else {
            field = this.orderText;
            resources = ResourceHelper.INSTANCE;
            field.setValue(resources.getString(R.string.already_order2));
        }

        if (AppConfig.INSTANCE.isNoLimitedEnabled()) {
            this.packageTitle.setValue("");
            this.packageHint.setValue("");
        } else {
            this.packageTitle.setValue("我已订购流量包");
            this.packageHint.setValue("");
        }

        if (AppConfig.INSTANCE.isChangshiEnabled()) {
            this.extraPackageTitle.setValue("");
            this.extraPackageHint.setValue("");
        } else {
            this.extraPackageTitle.setValue("我已订购流量包");
            this.extraPackageHint.setValue("");
        }

    }

    static {
        unlimitedKey = "key_unlimited";
    }

    public static final class Companion {
        public final String getUnlimitedKey() {
            return ChangshiEntryViewModel.unlimitedKey;
        }

        private Companion() {
        }
    }

}
