/*
 * Builds the fragment for one home tab: a WebViewFragment for page type 3, otherwise a
 * PageFragment. Each one gets the same argument Bundle, filled from the MenuPage, the position and
 * the api name.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

public final class HomeChildFragmentFactory {

    private static final String TAG = "HomeChildFragmentFactory";
    private static final String KEY_POSITION = "position";
    public static final HomeChildFragmentFactory INSTANCE;

    // 类型为 3 的标签页使用网页容器
    public final Fragment createFragment(int position, MenuPage page, String apiName) {
        Fragment fragment = page.getType() == 3 ? new WebViewFragment() : new PageFragment();
        Bundle argument = new Bundle();
        argument.putInt(KEY_POSITION, position);
        argument.putString("tabName", page.getName());
        // A null or empty apiName is stored as "", so readers of this key never get null.
        argument.putString("apiName", TextUtils.isEmpty(apiName) ? "" : apiName);
        argument.putInt("tabletCategoryId", page.getPageId());
        // The numeric id is stored as a String under tabletId, which MenuDetailLoader reads back
        // with getString.
        argument.putString("tabletId", String.valueOf(page.getId()));
        argument.putString("tabUrl", page.getUrl());
        fragment.setArguments(argument);
        return fragment;
    }

    private HomeChildFragmentFactory() {
    }

    static {
        INSTANCE = new HomeChildFragmentFactory();
    }
}
