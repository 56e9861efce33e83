/*
 * View model for a nickname-editing screen. It holds the observable name, a loading flag and a
 * title-bar model whose title is set at construction. submit checks the edited name in a fixed
 * order. A valid name raises loading and is posted through AddressModel. The callback routes
 * success to handleResponse and failure to a toast. handleResponse stores the new name, reloads
 * user info and closes the activity, or shows the server message.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import android.databinding.ObservableBoolean;
import android.text.TextUtils;

import com.quavabex.service.response.RspUser;
import com.trello.rxlifecycle2.components.RxActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NickNameEditor {
    private final String name;
    private final RxActivity activity;
    private ObservableValue<String> nameData;
    private ObservableBoolean loading;
    private final TopBarViewModel titleBar;
    private AddressModel repository;

    public NickNameEditor(String mName,RxActivity mActivity) {
        Intrinsics.checkParameterIsNotNull(mName, "mName");
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        this.name = mName;
        this.activity = mActivity;
        nameData = new ObservableValue<>();
        loading = new ObservableBoolean(false);

        // Starts the editable value from the current name, which submit later compares against to
        // detect no change.
        nameData.setValue(name);
        titleBar = new TopBarViewModel(activity);
        repository = new AddressModel(activity);
        initTitleBar();
    }

    public final ObservableValue<String> getNameData() {
        return nameData;
    }

    public final ObservableBoolean getLoading() {
        return loading;
    }

    public final TopBarViewModel getTitleBar() {
        return titleBar;
    }

    private final void initTitleBar() {
        setTitle();
    }

    private final void setTitle() {
        titleBar.getTitle().setValue("修改昵称");
    }

    public final void submit() {
        // A null value does nothing, not even the analytics event.
        String newName = nameData.getValue();
        if (newName != null) {

            // a non-empty name made only of whitespace
            if (newName.length() > 0 && TextUtils.isEmpty(new Regex("\\s*").replace(newName, ""))) {
                showToast("昵称只能由小写英文字母、中文、数字组成");
            } else if (!TextUtils.isEmpty(newName)) {
                // An unchanged name closes the activity without posting.
                if (!Intrinsics.areEqual(newName, name)) {
                    // Length counts UTF-16 units, so 16 Chinese characters pass and 17 fail.
                    if (newName.length() <= 16) {
                        if (isValidNickName(newName)) {
                            loading.set(true);
                            updateNickName(newName);
                        } else
                            showToast("昵称只能由小写英文字母、中文、数字组成");
                    } else
                        showToast("昵称不可超过16个字符");
                } else
                    activity.finish();
            } else
                showToast("昵称为空哦！");
            // Logged after every check, whatever the outcome.
            Analytics.onEvent(activity, "EditNikeNameActivity.sure", null);
        }
    }

    private final boolean isValidNickName(String newName) {
        // The class unites a-z, 0-9 and every character that is not A-Z, a-z, 0-9, underscore,
        // newline or tab. So "ab c" and Chinese text match, while "Ab" and "a_b" fail.
        Pattern pattern =Pattern.compile("[a-z0-9[^A-Za-z0-9_\n\t]]*");
        Matcher matcher = pattern.matcher(newName);
        return matcher.matches();
    }

    private final void updateNickName(String newName) {

        AnalyticsParams params = new AnalyticsParams();
        params.put( AppKeys.Keys.INSTANCE.getNickNameKey(), newName);
        repository.post(params, new ApiCallback() {

            @Override
            public void onSuccess(Object result) {
                handleResponse((RspUser) result);
            }

            public void handleResponse(RspUser item) {

                Intrinsics.checkParameterIsNotNull(item, "item");
                NickNameEditor.this.handleResponse(item);

            }


            @Override
            public void onFail(Throwable t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                // Failure clears loading and shows a toast, but leaves the activity open.
                NickNameEditor.this.getLoading().set(false);
                NickNameEditor.showMessage(NickNameEditor.this, "修改失败");
            }
        });
    }

    public final void clear() {
        nameData.setValue("");
        Analytics.onEvent(activity, "EditNikeNameActivity.clear", null);
    }
    /**
     * A null user is ignored. Both error-code outcomes clear loading and finish the activity, and
     * code 0 also stores the edited name and reloads user info.
     */
    public final void handleResponse(RspUser user) {
        if (user != null) {
            if (user.getErr_code() == 0) {
                showToast("修改成功");
                String tmp = nameData.getValue();
                // A null edited value is stored as an empty string.
                UserState.INSTANCE.setNickName(tmp == null ? "":tmp);
                refreshUserInfo();
                loading.set(false);
                activity.finish();
            } else {
                loading.set(false);
                showToast(user.getErr_msg());
                activity.finish();
            }
        }
    }

    private final void refreshUserInfo() {
        repository.load();
    }
    /**
     * A null message, such as a missing server err_msg, shows nothing.
     */
    private final void showToast(String message) {
        if (message != null)
            ToastUtil.INSTANCE.show(message);
    }
    public static final void showMessage(NickNameEditor editor,String message) {
        editor.showToast(message);
    }

}
