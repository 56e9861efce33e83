/*
 * Looks up the layout's views once in the constructor; bind then copies the view model's
 * observable fields into them and registers each field with the base class under a numbered slot.
 * Watchers on phone and smsCode write typed text back into the view model. bindText skips text
 * that is already shown, so a write-back does not disturb the field being typed in. Click
 * listeners are set again on every bind and call straight into the view model or the top bar.
 */
package unnamed;

import android.databinding.DataBindingComponent;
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
 * back (two-way).
 */
public class ChangshiBinding extends ViewModelBinding<ChangshiViewModel> {
    /**
     * Maps the ids of the two views that show no data, submit and back, to indexes 13 and 14 in
     * the array that mapBindings returns.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.submit, 13);
        sViewsWithIds.put(R.id.back, 14);
    }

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

    public ChangshiBinding(DataBindingComponent bindingComponent, View root) {
        // 14 is the number of observed slots that bind uses, 0 through 13.
        super(bindingComponent, root, 14);
        // 15 views: index 0 is the root, 1 to 12 are the bound views in field order, and 13 and 14
        // come from sViewsWithIds.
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
        // Clears the tags of the twelve bound views once they are found; submit and back are left
        // as they are.
        for (int i = 1; i <= 12; i++) {
            ((View) bindings[i]).setTag(null);
        }
        this.submit = (Button) bindings[13];
        this.back = (Button) bindings[14];
        // What is typed goes back into the view model's fields.
        this.phone.addTextChangedListener(new TextBack() {
            @Override
            void set(ChangshiViewModel viewModel, String text) {
                // If setValue notifies and bind runs again, bindText sees the same text and skips
                // setText, so this watcher does not fire again and loop.
                viewModel.getPhone().setValue(text);
            }
        });
        this.smsCode.addTextChangedListener(new TextBack() {
            @Override
            void set(ChangshiViewModel viewModel, String text) {
                viewModel.getSmsCode().setValue(text);
            }
        });
        // These run last, after every final field is assigned, because a bind may follow and read
        // them all.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(ChangshiViewModel viewModel) {
        // With no view model nothing is observed or set, and the views keep whatever they last
        // showed.
        if (viewModel == null) {
            return;
        }
        // The top bar's fields take slots 0 to 3; the view model's own fields take slots 4 to 13.
        final TopBarViewModel topBar = viewModel.getTopBar();
        bindText(0, topBar.getTitle(), title);
        // safeUnbox turns a null color into 0 instead of throwing while unboxing.
        title.setTextColor(safeUnbox(observe(1, topBar.getTitleColor()).get()));
        bindText(2, topBar.getSubtitle(), subtitle);
        Drawable icon = observe(3, topBar.getIcon()).get();
        if (icon != null) {
            // setCompoundDrawables draws a drawable only if its bounds are set, so they are set to
            // its intrinsic size; a null icon clears the left drawable.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        subtitle.setCompoundDrawables(icon, null, null, null);
        bindText(4, viewModel.getServerTip(), serverTip);
        bindText(5, viewModel.getIntro(), intro);
        bindText(6, viewModel.getTip(), tip);
        bindText(7, viewModel.getSendText(), sendSms);
        bindText(8, viewModel.getPhone(), phone);
        bindText(9, viewModel.getSmsCode(), smsCode);
        loading.setVisibility(visibleIf(observe(10, viewModel.getLoading()).get()));
        // No new code can be asked for while the countdown runs.
        sendSms.setEnabled(!observe(11, viewModel.getSmsSending()).get());
        // needActivate shows the form, activated shows the done text, and when both are false only
        // the button that opens the form shows. For example, false and false shows only
        // activateWithPhone; true and true shows the form and the done text together.
        boolean needActivate = observe(12, viewModel.getNeedActivate()).get();
        boolean isActivated = observe(13, viewModel.getActivated()).get();
        form.setVisibility(visibleIf(needActivate));
        activated.setVisibility(visibleIf(isActivated));
        activateWithPhone.setVisibility(visibleIf(!isActivated && !needActivate));
        // Listeners are replaced on every bind, and each lambda captures the top bar and view
        // model read in this bind.
        back.setOnClickListener(v -> topBar.onBackClick(v));
        subtitle.setOnClickListener(topBar.getClickListener());
        sendSms.setOnClickListener(v -> viewModel.onSendSmsClick());
        activateWithPhone.setOnClickListener(v -> viewModel.showActivateIfInactive());
        submit.setOnClickListener(v -> viewModel.submitOrder());
    }

    /** Shows field in view, registering it in its slot. */
    private void bindText(int slot, ObservableField<String> field, TextView view) {
        // The field is observed before the comparison, so its slot is registered whether or not
        // the text changes.
        observe(slot, field);
        // Setting equal text again would move the cursor of a field being typed in.
        if (!TextUtils.equals(view.getText(), field.get() == null ? "" : field.get())) {
            // Runs only when the texts differ: a view showing "138" with a field holding "1380" is
            // set to "1380", while null and "" count as equal, so nothing is set.
            view.setText(field.get());
        }
    }

    /**
     * Watches an EditText and, after each edit, passes the whole new text to set together with the
     * view model bound at that moment.
     */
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
            // The view model is read at each edit rather than captured, so watchers added in the
            // constructor follow later view models; with none bound, the edit is dropped.
            ChangshiViewModel viewModel = getViewModel();
            if (viewModel != null) {
                set(viewModel, s.toString());
            }
        }
    }
}
