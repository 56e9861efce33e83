/*
 * Turns one configured page entry into the data a bottom tab needs: the fragment class to show,
 * the display name, the module id, the icon URLs and the original entry. The constructor does all
 * the work once, and the setters are private, so a built instance can only be read. The fragment
 * class is chosen by getFragmentClass, which matches the entry's type and alias and yields null
 * for any combination it does not know.
 */
package com.quavabex.data.bean;

import android.text.TextUtils;

import com.quavabex.service.response.RspConfig.DataBean.PagesBean;

import hjkdtv.moblie.R;

import unnamed.MineFragment;
import unnamed.NewsFragment;
import unnamed.VideoFilterFragment;
import unnamed.VipPageFragment;
import unnamed.HomePageFragment;
import unnamed.LivePageFragment;
import unnamed.IntroductionFragment;
import unnamed.TabEventType;

/**
 * 描述：App的配置使用的bean转化
 */
public final class BottomTabBean {

    // 跳转的Fragment的class类
    private Class<?> fragmentCls;
    /**
     * Field initializers run before the constructor body, so this is set even when data is null.
     * Every instance gets the same default drawable, whatever the entry holds.
     */
    private final int tabIcon = getIcon();
    // 底部tab的展示名称
    private String tabName;
    // 底部tab的模块id
    private int moduleId = -1;
    // tab的bean的数据
    private PagesBean moduleBean;
    // tab未选中时的icon链接
    private String tabUnSelectUrl;
    // 选中时的icon链接
    private String tabSelectUrl;

    /**
     * With null data every field keeps its default: null references and a moduleId of -1, so
     * getTag and getAlias then both return null.
     */
    public BottomTabBean(PagesBean data) {
        if (data != null) {
            // 根据类型和别称获取Fragment的class
            setFragmentCls(getFragmentClass(data.getType(), data.getAlias()));
            // 底部Tab的名称
            setTabName(data.getName());
            // ID标签或者文件夹id
            setModuleId(data.getId());
            // 未选择url地址连接
            setTabUnSelectUrl(data.getIcon());
            // 选中的URL地址
            setTabSelectUrl(data.getIcon_selected());
            // The entry is stored by reference, not copied, so later changes to it show through
            // getAlias and getModuleBean.
            setModuleBean(data);
        }
    }

    private int getIcon() {
        return R.drawable.bottom_tab_default_bg;
    }

    /**
     * Type picks the group and alias picks within it. Type 3 ignores alias entirely, and an
     * unmatched alias or a type outside 1 to 4 gives null, which leaves the tab with no fragment
     * class. Example: type 4 with the home alias returns null, while type 1 with the same alias
     * returns HomePageFragment.
     */
    private Class<?> getFragmentClass(int type, String alias) {
        // 根据Tab的不同的类型访问Fragment跳转的实体类
        switch (type) {
            case 1:
                // TextUtils.equals compares null-safely, so a null alias does not throw. The
                // checks run in order and the first match wins.
                if (TextUtils.equals(alias, TabEventType.aliases.pages.home()))
                    return HomePageFragment.class;
                else if (TextUtils.equals(alias, TabEventType.aliases.pages.live()))
                    return LivePageFragment.class;
                else if (TextUtils.equals(alias, TabEventType.aliases.pages.vip()))
                    return VipPageFragment.class;
                else if (TextUtils.equals(alias, TabEventType.aliases.pages.videoFilter()))
                    return VideoFilterFragment.class;
                else if (TextUtils.equals(alias, TabEventType.aliases.pages.news()))
                    return NewsFragment.class;
                else
                    return null;

            case 2:
                if (TextUtils.equals(alias, TabEventType.aliases.pages.preferences()))
                    return MineFragment.class;
                else
                    return null;

            case 3:
                return IntroductionFragment.class;

            case 4:
                if (TextUtils.equals(alias, TabEventType.aliases.pages.videoFilter()))
                    return VideoFilterFragment.class;
                else
                    return null;
        }
        // Reached only for a type no case handles. Every case returns on its own, so there is no
        // fall-through between cases.
        return null;
    }

    public final Class<?> getFragmentCls() {
        return fragmentCls;
    }

    private void setFragmentCls(Class<?> fragmentCls) {
        this.fragmentCls = fragmentCls;
    }

    public final int getTabIcon() {
        return tabIcon;
    }

    public final String getTabName() {
        return tabName;
    }

    private void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public final int getModuleId() {
        return moduleId;
    }

    private void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public final PagesBean getModuleBean() {
        return moduleBean;
    }

    private void setModuleBean(PagesBean moduleBean) {
        this.moduleBean = moduleBean;
    }

    public final String getTabUnSelectUrl() {
        return tabUnSelectUrl;
    }

    private void setTabUnSelectUrl(String tabUnSelectUrl) {
        this.tabUnSelectUrl = tabUnSelectUrl;
    }

    public final String getTabSelectUrl() {
        return tabSelectUrl;
    }

    private void setTabSelectUrl(String tabSelectUrl) {
        this.tabSelectUrl = tabSelectUrl;
    }

    /**
     * Prefers the display name, and falls back to the fully qualified fragment class name when the
     * name is null or empty. For example, an empty name with HomePageFragment gives
     * unnamed.HomePageFragment, and the result is null when both are missing. Two tabs with the
     * same non-empty name get the same tag.
     */
    public final String getTag() {
        return !TextUtils.isEmpty(tabName) ? tabName : getFragmentClassName();
    }

    private String getFragmentClassName() {
        return fragmentCls != null ? fragmentCls.getName() : null;
    }

    /**
     * Read from the stored entry each time rather than kept in a field of its own.
     */
    public final String getAlias() {
        return moduleBean != null ? moduleBean.getAlias() : null;
    }
}
