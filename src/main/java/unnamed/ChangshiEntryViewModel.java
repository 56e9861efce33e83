/*
 * View model for the Changshi package entry screen. It exposes observable texts for the order
 * state and for two package rows, plus a top bar titled from a string resource. Its actions start
 * the order flow, show a not-open toast, or open the Changshi screen. The constructor leaves all
 * five texts unset, and updatePackageTexts fills them from the current AppConfig flags. It must be
 * called again whenever those flags change.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavabex.unicom.ChangshiActivity;
import com.trello.rxlifecycle2.components.RxActivity;

import hjkdtv.moblie.R;

public final class ChangshiEntryViewModel {
    public static final ChangshiEntryViewModel.Companion companion = new ChangshiEntryViewModel.Companion();
    /**
     * Intent extra key, assigned in the static block and read through the companion.
     */
    private static final String unlimitedKey;
    private RxActivity activity;
    private final TopBarViewModel topBar;
    private ObservableValue<String> orderText;
    private ObservableValue<String> packageHint;
    private ObservableValue<String> extraPackageHint;
    private ObservableValue<String> packageTitle;
    private ObservableValue<String> extraPackageTitle;

    public final TopBarViewModel getTopBar() {
        return this.topBar;
    }

    public final ObservableValue<String> getOrderText() {
        return this.orderText;
    }

    public final ObservableValue<String> getPackageHint() {
        return this.packageHint;
    }

    public final ObservableValue<String> getExtraPackageHint() {
        return this.extraPackageHint;
    }

    public final ObservableValue<String> getPackageTitle() {
        return this.packageTitle;
    }

    public final ObservableValue<String> getExtraPackageTitle() {
        return this.extraPackageTitle;
    }

    public ChangshiEntryViewModel(RxActivity mActivity) {
        super();
        this.activity = mActivity;
        this.topBar = new TopBarViewModel((Activity)this.activity);
        this.orderText = new ObservableValue<>();
        this.packageHint = new ObservableValue<>();
        this.extraPackageHint = new ObservableValue<>();
        this.packageTitle = new ObservableValue<>();
        this.extraPackageTitle = new ObservableValue<>();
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
        // The flag picks the unlimited variant and is stored under the companion key, so any
        // reader of the extra must use that same key.
        intent.putExtra(ChangshiEntryViewModel.companion.getUnlimitedKey(), isUnlimited);
        this.activity.startActivity(intent);
    }

    public final void updatePackageTexts() {
        ObservableValue<String> field;
        ResourceHelper resources;
        // A null ordered info selects the go-order text; any non-null value selects the
        // already-ordered text.
        if (AppConfig.INSTANCE.getOrderedInfo() == null) {
            field = this.orderText;
            resources = ResourceHelper.INSTANCE;
            field.setValue(resources.getString(R.string.go_order));
        } else {
            field = this.orderText;
            resources = ResourceHelper.INSTANCE;
            field.setValue(resources.getString(R.string.already_order2));
        }

        // When the unlimited mode is enabled the title is cleared, otherwise a fixed label is
        // shown; the hint is empty in both branches.
        if (AppConfig.INSTANCE.isNoLimitedEnabled()) {
            this.packageTitle.setValue("");
            this.packageHint.setValue("");
        } else {
            this.packageTitle.setValue("我已订购流量包");
            this.packageHint.setValue("");
        }

        // Same rule for the extra row, keyed on the Changshi flag instead of the unlimited flag.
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
