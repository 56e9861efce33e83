package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import hjkdtv.moblie.R;

/**
 * Binds a ChangshiViewModel to activity_changshi: the top bar, the package texts, the tip, the
 * activated state, and the form of phone number and SMS code, whose fields the view model reads
 * back (two-way). Bits 0-13 of mDirtyFlags are the observables in slot order, bit 14 the view
 * model itself.
 */
public class ChangshiBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.submit, 13);
        sViewsWithIds.put(R.id.back, 14);
    }

    private static final long VIEW_MODEL = 1L << 14;

    public final TextView title;
    public final TextView subtitle;
    public final TextView serverTip;
    public final TextView intro;
    public final TextView tip;
    public final Button sendSms;
    public final EditText phone;
    public final EditText smsCode;
    public final ProgressBar loading;
    public final TextView activated;
    public final Button activateWithPhone;
    public final LinearLayout form;
    public final Button submit;
    public final Button back;
    private long mDirtyFlags = -1L;
    private ChangshiViewModel mViewModel;

    public ChangshiBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 14);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.title = (TextView) bindings[1];
        this.subtitle = (TextView) bindings[2];
        this.serverTip = (TextView) bindings[3];
        this.intro = (TextView) bindings[4];
        this.tip = (TextView) bindings[5];
        this.sendSms = (Button) bindings[6];
        this.phone = (EditText) bindings[7];
        this.smsCode = (EditText) bindings[8];
        this.loading = (ProgressBar) bindings[9];
        this.activated = (TextView) bindings[10];
        this.activateWithPhone = (Button) bindings[11];
        this.form = (LinearLayout) bindings[12];
        for (int i = 1; i <= 12; i++) {
            ((View) bindings[i]).setTag(null);
        }
        this.submit = (Button) bindings[13];
        this.back = (Button) bindings[14];
        // What is typed goes back into the view model's fields.
        this.phone.addTextChangedListener(new TextBack() {
            @Override
            void set(ChangshiViewModel viewModel, String text) {
                viewModel.getPhone().setValue(text);
            }
        });
        this.smsCode.addTextChangedListener(new TextBack() {
            @Override
            void set(ChangshiViewModel viewModel, String text) {
                viewModel.getSmsCode().setValue(text);
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = VIEW_MODEL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    public void setViewModel(ChangshiViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= VIEW_MODEL;
        }
        super.requestRebind();
    }

    public ChangshiViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 is the observable's own value.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final ChangshiViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        final TopBarViewModel topBar = viewModel.getTopBar();
        bindText(dirtyFlags, 0, topBar.getTitle(), title);
        if (dirty(dirtyFlags, 1)) {
            updateRegistration(1, topBar.getTitleColor());
            title.setTextColor(safeUnbox(topBar.getTitleColor().get()));
        }
        bindText(dirtyFlags, 2, topBar.getSubtitle(), subtitle);
        if (dirty(dirtyFlags, 3)) {
            updateRegistration(3, topBar.getIcon());
            Drawable icon = topBar.getIcon().get();
            if (icon != null) {
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            }
            subtitle.setCompoundDrawables(icon, null, null, null);
        }
        bindText(dirtyFlags, 4, viewModel.getServerTip(), serverTip);
        bindText(dirtyFlags, 5, viewModel.getIntro(), intro);
        bindText(dirtyFlags, 6, viewModel.getTip(), tip);
        bindText(dirtyFlags, 7, viewModel.getSendText(), sendSms);
        bindText(dirtyFlags, 8, viewModel.getPhone(), phone);
        bindText(dirtyFlags, 9, viewModel.getSmsCode(), smsCode);
        if (dirty(dirtyFlags, 10)) {
            loading.setVisibility(bindBoolean(10, viewModel.getLoading()) ? View.VISIBLE : View.GONE);
        }
        if (dirty(dirtyFlags, 11)) {
            // No new code can be asked for while the countdown runs.
            sendSms.setEnabled(!bindBoolean(11, viewModel.getSmsSending()));
        }
        if (dirty(dirtyFlags, 12) || dirty(dirtyFlags, 13)) {
            boolean needActivate = bindBoolean(12, viewModel.getNeedActivate());
            boolean isActivated = bindBoolean(13, viewModel.getActivated());
            form.setVisibility(needActivate ? View.VISIBLE : View.GONE);
            activated.setVisibility(isActivated ? View.VISIBLE : View.GONE);
            activateWithPhone.setVisibility(!isActivated && !needActivate ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & VIEW_MODEL) != 0) {
            back.setOnClickListener(v -> topBar.onBackClick(v));
            subtitle.setOnClickListener(topBar.getClickListener());
            sendSms.setOnClickListener(v -> viewModel.onSendSmsClick());
            activateWithPhone.setOnClickListener(v -> viewModel.showActivateIfInactive());
            submit.setOnClickListener(v -> viewModel.submitOrder());
        }
    }

    private static boolean dirty(long dirtyFlags, int slot) {
        return (dirtyFlags & ((1L << slot) | VIEW_MODEL)) != 0;
    }

    private boolean bindBoolean(int slot, ObservableBoolean field) {
        updateRegistration(slot, field);
        return field.get();
    }

    /** Shows field in view when its slot or the view model changed, registering it in its slot. */
    private void bindText(long dirtyFlags, int slot, ObservableField<String> field, TextView view) {
        if (dirty(dirtyFlags, slot)) {
            updateRegistration(slot, field);
            // Setting equal text again would move the cursor of a field being typed in.
            if (!TextUtils.equals(view.getText(), field.get() == null ? "" : field.get())) {
                view.setText(field.get());
            }
        }
    }

    private abstract class TextBack implements TextWatcher {
        abstract void set(ChangshiViewModel viewModel, String text);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ChangshiViewModel viewModel = mViewModel;
            if (viewModel != null) {
                set(viewModel, s.toString());
            }
        }
    }
}
