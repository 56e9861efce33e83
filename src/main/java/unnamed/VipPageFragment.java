/*
 * Drives a VIP screen built on MultiPageFragment: a title bar with avatar, nickname, VIP icon and
 * buy button is inserted above the tab strip and pager. Pages come from ChannelRepository and are
 * rendered through onPagesLoaded, which creates the pager module the first time. Member data from
 * MembershipHolder is pushed into the title bar on resume, on a matching refresh event, and when
 * the VIP activity returns. Event-bus delivery runs from onStart to onStop, and tab-switch events
 * select the page whose name matches.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.databinding.DataBindingUtil;

import android.databinding.ViewDataBinding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavabex.customview.PagerSlidingTabStrip;
import com.quavabex.login.PhoneLoginActivity;
import com.quavabex.main.MainActivity;
import com.quavabex.mine.vip.VipActivity;
import com.quavabex.service.response.RspConfig;

import hjkdtv.moblie.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class VipPageFragment extends MultiPageFragment {
    private static final String TAG;
    /**
     * COMPANION only exposes TAG through tagOf, which every log call in this class uses.
     */
    public static final VipPageFragment.Companion COMPANION;
    private VipFragmentTitleBinding titleBinding;
    private HashMap viewCache;

    static { TAG = "VipPageFragment"; COMPANION = new VipPageFragment.Companion(null); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rejects a null inflater before delegating the layout to the base class.
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Pages are read synchronously from the repository and rendered right away.
        List<RspConfig.DataBean.PagesBean> pages = ChannelRepository.INSTANCE.getPages();
        this.onPagesLoaded(pages);
    }

    @Override
    protected void onViewsReady() {
        // Inflated with no parent and not attached, then inserted at child index 0 of the root so
        // it sits before the existing content; the root cast fails if the layout root is not a
        // ViewGroup.
        ViewDataBinding bindingView = DataBindingUtil.inflate(LayoutInflater.from(this.getActivity()), R.layout.view_vip_fragment_title, null, false);
        Intrinsics.checkExpressionValueIsNotNull(bindingView, "DataBindingUtil.inflate(\u2026gment_title, null, false)");
        this.titleBinding = (VipFragmentTitleBinding)bindingView;
        ((ViewGroup)this.getBinding().getRoot()).addView(bindingView.getRoot(), 0);
        VipFragmentTitleBinding binding = this.titleBinding;
        // titleBinding was assigned two lines earlier from a value already checked for null, so
        // this guard cannot fire here.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBinding");
        }

        // Tapping the user area opens the VIP page or the login screen, depending on login state.
        binding.userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                openVipPage();
            }
        });
        binding = this.titleBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBinding");
        }

        // The buy button goes straight to the purchase flow, whatever the login state.
        binding.btnBuyVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                openVipPurchase();
            }
        });
    }

    @Override
    protected void setupTabStrip() {
        super.setupTabStrip();
        FragmentMultiPageBinding binding = this.getBinding();
        PagerSlidingTabStrip tabStrip;
        if (binding != null) {
            tabStrip = binding.tabStrip;
            if (tabStrip != null) {
                tabStrip.setTextSize(DisplayUtils.spToPx(this.getActivity(), 14.0F));
            }
        }

        binding = this.getBinding();
        if (binding != null) {
            tabStrip = binding.tabStrip;
            if (tabStrip != null) {
                tabStrip.setShouldExpand(true);
            }
        }

        binding = this.getBinding();
        if (binding != null) {
            tabStrip = binding.tabStrip;
            if (tabStrip != null) {
                tabStrip.setTabPaddingLeftRight(0);
            }
        }
    }

    @Override
    protected void onPagesLoaded(List<RspConfig.DataBean.PagesBean> pages) {
        FragmentMultiPageBinding binding;
        Intrinsics.checkParameterIsNotNull(pages, "pages");
        Logger.INSTANCE.debug(Companion.tagOf(COMPANION), "[showLiveChannel]");
        if (this.getPagerAdapter() == null) {
            this.onModuleSet(ChannelRepository.INSTANCE.pagesModule());
        }
        MultiPageAdapter adapter = this.getPagerAdapter();
        if (adapter != null) {
            // The factory maps configuration pages to the adapter's page items.
            List items = MenuPage.factory.createList(pages);
            adapter.setItems(items);
        }

        adapter = this.getPagerAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        binding = this.getBinding();
        if (binding != null) {
            ViewPager pager = binding.viewPager;
            if (pager != null) {
                binding = this.getBinding();
                if (binding != null) {
                    PagerSlidingTabStrip tabStrip = binding.tabStrip;
                    if (tabStrip != null) {
                        tabStrip.setViewPager(pager);
                    }
                }
            }
        }
    }

    @Override
    protected void onModuleSet(String moduleName) {
        Intrinsics.checkParameterIsNotNull(moduleName, "moduleName");
        this.setupPager(moduleName);
        final FragmentMultiPageBinding binding = this.getBinding();
        if (binding != null) {
            ViewPager pager = binding.viewPager;
            if (pager != null) {
                ViewPager.OnPageChangeListener listener = new NoOpPageListener();
                pager.addOnPageChangeListener(listener);
            }
        }
    }

    /**
     * Copies the current avatar, VIP type, nickname and id from MembershipHolder into a fresh
     * UserInfo and renders it.
     */
    private final void refreshVipInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setAvatar(MembershipHolder.INSTANCE.getAvatarUrl());
        userInfo.setVipStatus(MembershipHolder.INSTANCE.getVipType());
        userInfo.setNickname(MembershipHolder.INSTANCE.getNickname());
        userInfo.setId(MembershipHolder.INSTANCE.getUserId());
        this.updateUserInfo(userInfo);
    }

    /**
     * When logged in, an empty avatar URL leaves the previous image in place. When logged out, the
     * buy button's visibility is left unchanged and the default avatar is set as both image and
     * background.
     */
    private final void updateUserInfo(UserInfo userInfo) {
        if(MembershipHolder.INSTANCE.isLoggedIn()){
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                VipFragmentTitleBinding avatarBinding = this.titleBinding;
                if (avatarBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTitleBinding");
                }
                avatarBinding.avatar.setImageURI(userInfo.getAvatar());
            }
            VipFragmentTitleBinding binding = this.titleBinding;
            ImageView vipIcon;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBinding");
            }
            TextView loginText = binding.tvVipLogin;
            Intrinsics.checkExpressionValueIsNotNull(loginText, "mTitleBinding.tvVipLogin");
            loginText.setText(userInfo.getNickname());
            // Only an exact match with VipActivity's member type counts as VIP; any other status,
            // including an unset one, shows the buy button instead of the icon.
            if (userInfo.getVipStatus() == VipActivity.Companion.getVipMemberType()) {
                binding = this.titleBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTitleBinding");
                }

                vipIcon = binding.vipIcon;
                Intrinsics.checkExpressionValueIsNotNull(vipIcon, "mTitleBinding.vipIcon");
                vipIcon.setVisibility(View.VISIBLE);
                binding = this.titleBinding;
                Button buyButton;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTitleBinding");
                }

                buyButton = binding.btnBuyVip;
                Intrinsics.checkExpressionValueIsNotNull(buyButton, "mTitleBinding.btnBuyVip");
                buyButton.setVisibility(View.GONE);
            } else {
                binding = this.titleBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTitleBinding");
                }

                vipIcon = binding.vipIcon;
                Intrinsics.checkExpressionValueIsNotNull(vipIcon, "mTitleBinding.vipIcon");
                vipIcon.setVisibility(View.GONE);
                binding = this.titleBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTitleBinding");
                }

                Button buyButton = binding.btnBuyVip;
                Intrinsics.checkExpressionValueIsNotNull(buyButton, "mTitleBinding.btnBuyVip");
                buyButton.setVisibility(View.VISIBLE);
            }
        }else{
            VipFragmentTitleBinding binding = this.titleBinding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBinding");
            }

            binding.tvVipLogin.setText( R.string.click_to_login);
            binding = this.titleBinding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBinding");
            }

            binding.avatar.setActualImageResource(R.drawable.default_avatar);
            VipFragmentTitleBinding iconBinding = this.titleBinding;
            if (iconBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBinding");
            }
            iconBinding.avatar.setBackgroundResource(R.drawable.default_avatar);
            iconBinding = this.titleBinding;
            if (iconBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBinding");
            }

            ImageView vipIcon = iconBinding.vipIcon;
            Intrinsics.checkExpressionValueIsNotNull(vipIcon, "mTitleBinding.vipIcon");
            vipIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread with priority 4. It refreshes only when the message type equals
     * MineFragment's refresh key; TextUtils.equals also treats two null values as equal.
     */
    @Subscribe(
            priority = 4,
            threadMode = ThreadMode.MAIN
    )
    public final void onEventRefresh(EventMessage<String> message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        Logger.INSTANCE.verbose(Companion.tagOf(COMPANION), "refresh");
        if (!AppUtils.INSTANCE.isNull(message) && TextUtils.equals(MineFragment.INSTANCE.getRefreshKey(), message.type)) {
            this.refreshVipInfo();
        }

    }

    /**
     * Priority 1, so higher-priority subscribers to the same event are served first; it acts only
     * on the SwitchTab key with a non-empty tab name.
     */
    @Subscribe(
            priority = 1,
            threadMode = ThreadMode.MAIN
    )
    public final void onEventSwitchTab(EventMessage<String> msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        if (Intrinsics.areEqual(TabEventType.SwitchTab.INSTANCE.getKey(), msg.type)) {
            final String tabName = msg.data;
            Logger.INSTANCE.info(Companion.tagOf(COMPANION), "[onSwitchTab] " + tabName);
            if (!TextUtils.isEmpty(tabName)) {
                MultiPageAdapter adapter = this.getPagerAdapter();
                if (adapter != null) {
                    List pageItems = adapter.getItems();
                    if (pageItems != null) {
                        Iterable iterable = (Iterable)pageItems;
                        int index = 0;
                        Iterator iterator = iterable.iterator();

                        // index counts every item and the loop never stops early. With pages [A,
                        // B, A] and tab "A", the pager moves to 0 and then to 2, so the last match
                        // wins. Items that are not MenuPage make the cast throw.
                        while(iterator.hasNext()) {
                            Object item = iterator.next();
                            final FragmentMultiPageBinding binding;
                            if (Intrinsics.areEqual(tabName, ((MenuPage)item).getName())) {
                                binding = this.getBinding();
                                if (binding != null) {
                                    ViewPager pager = binding.viewPager;
                                    if (pager != null) {
                                        pager.setCurrentItem(index);
                                    }
                                }
                            }

                            ++index;
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.INSTANCE.debug(Companion.tagOf(COMPANION), "[onResume]");
        // Refreshing on every resume picks up login or VIP changes made while the fragment was
        // hidden.
        this.refreshVipInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here must stay paired with the unregister in onStop, so events arrive only
        // between start and stop.
        EventBusHelper.INSTANCE.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.INSTANCE.unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        Logger.INSTANCE.debug(Companion.tagOf(COMPANION), "[onAttach]");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for the VIP request code whatever the result code, since the user may have
        // bought VIP or changed account.
        if (requestCode == MainActivity.Companion.getVipRequestCode()) {
            this.refreshVipInfo();
        }

    }

    /**
     * Logged-in users get VipActivity for a result. Otherwise the login screen opens, and the call
     * returns quietly if the fragment has no activity.
     */
    private final void openVipPage() {
        if(MembershipHolder.INSTANCE.isLoggedIn()){
            Intent vipIntent = new Intent(this.getActivity(), VipActivity.class);
            this.startActivityForResult(vipIntent, MainActivity.Companion.getVipRequestCode());
        }else{
            PhoneLoginActivity.Companion loginLauncher = PhoneLoginActivity.Companion;
            FragmentActivity activity = this.getActivity();
            FragmentActivity context;
            if (activity == null) {
                return;
            }

            context = activity;
            loginLauncher.start(context, 0);
        }

    }

    /**
     * Records the "fun_tovip" analytics event with position "4" before launching VipActivity under
     * the shared VIP request code.
     */
    private final void openVipPurchase() {
        HashMap<String, String> params = new HashMap<>();
        params.put("position", "4");
        Analytics.onEvent(this.getActivity(), "fun_tovip", params);
        Intent intent = new Intent();
        intent.setClass(this.getActivity(), VipActivity.class);
        this.startActivityForResult(intent, MainActivity.Companion.getVipRequestCode());
    }

    @Override
    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties viewCache after the base class tears down the view; clearCache does nothing
        // while the map is null.
        this.clearCache();
    }
    public static final class Companion {
        private Companion() {

        }
        /**
         * Delegates to the private constructor; the static initializer uses it to build COMPANION.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        private String getTag(){
            return TAG;
        }
        /**
         * Returns TAG through the given companion; passing null throws a NullPointerException.
         */
        public static final String tagOf(VipPageFragment.Companion companion){
            return companion.getTag();
        }
    }
}
