/*
 * A menu with a five-page pager, one fragment per EPG day for a channel, plus a title and previous
 * and next arrows. Titles are filled from EpgTimeUtil before the adapter is built, and the adapter
 * holds the same array, so the pages and the title view read the same strings. currentPage is kept
 * in step by both the arrow clicks and the page listener, and it starts at page 3 and is reset
 * there. setChannel swaps the channel and VIP flag and makes every page fragment be rebuilt,
 * because getItemPosition returns POSITION_NONE.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hjkdtv.moblie.R;

public final class ReviewMenu extends BaseMenu implements View.OnClickListener {

    private final FragmentActivity activity;

    private Channel channel;
    /**
     * Passed to each fragment when it is created.
     */
    private boolean vipAllowed;
    /**
     * Five titles at indexes 0 to 4; the array length sets the page count and the bounds for the
     * arrows.
     */
    private final String[] tabTitles;
    private TextView titleView;

    private ImageView lastButton;
    private ImageView nextButton;

    private ViewPager viewPager;
    private ReviewMenu.ReviewPagerAdapter pagerAdapter;

    /**
     * Index of the page shown, starting at 3 and updated both by onClick and by onPageSelected.
     */
    private int currentPage;


    public ReviewMenu(FragmentActivity mActivity, Channel mChannel, boolean vipAllowed) {
        super(mActivity);
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        Intrinsics.checkParameterIsNotNull(mChannel, "mChannel");
        activity = mActivity;
        channel = mChannel;
        this.vipAllowed = vipAllowed;
        tabTitles = new String[5];

        // Filled with empty strings so no slot is null before initTitles runs.
        for (int i = 0; i < tabTitles.length; i++) {
            tabTitles[i] = "";
        }

        // Set before initView, which ends by selecting this page.
        currentPage = 3;
        initView();
    }

    public void initView() {
        View view = View.inflate(getContext(), R.layout.menu_live_review, null);
        Intrinsics.checkExpressionValueIsNotNull(view, "View.inflate(mContext, R…t.menu_live_review, null)");
        setRootView(view);
        View view1 = getRootView().findViewById(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(view1, "root.findViewById(R.id.title)");
        titleView = (TextView) view1;
        View view2 = getRootView().findViewById(R.id.last);
        Intrinsics.checkExpressionValueIsNotNull(view2, "root.findViewById(R.id.last)");
        lastButton = (ImageView) view2;
        View view3 = getRootView().findViewById(R.id.next);
        Intrinsics.checkExpressionValueIsNotNull(view3, "root.findViewById(R.id.next)");
        nextButton = (ImageView) view3;
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Titles must be filled before the adapter is built; the adapter keeps this same array,
        // not a copy.
        initTitles();

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "mActivity.supportFragmentManager");
        Context context = getContext();
        String[] tabTitles = this.tabTitles;
        pagerAdapter = new ReviewMenu.ReviewPagerAdapter(fragmentManager, context, tabTitles);
        View view4 = getRootView().findViewById(R.id.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(view4, "root.findViewById(R.id.viewpager)");
        viewPager = (ViewPager) view4;
        // Three off-screen pages on each side means that with five pages and page 3 selected, all
        // five fragments are kept.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Hides the previous arrow on page 0 and the next arrow on the last page, and shows
            // both on the middle pages.
            public void onPageSelected(int position) {
                currentPage = position;
                titleView.setText(tabTitles[position]);

                if (position == 0) {
                    lastButton.setVisibility(View.GONE);
                } else if (position == tabTitles.length - 1) {
                    nextButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                    lastButton.setVisibility(View.VISIBLE);
                }
            }


            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * notifyDataSetChanged combined with POSITION_NONE makes the pager recreate its fragments with
     * the new channel and flag; the pager then returns to page 3.
     */
    public final void setChannel(Channel channel, boolean vipAllowed) {
        Intrinsics.checkParameterIsNotNull(channel, "");
        this.channel = channel;
        this.vipAllowed = vipAllowed;
        this.pagerAdapter.notifyDataSetChanged();
        this.currentPage = 3;
        this.viewPager.setCurrentItem(this.currentPage);
    }

    /**
     * Page 0 gets day number 4 and page 4 gets 0, matching fragmentIds in the adapter, so each
     * title and its fragment use the same day number.
     */
    private void initTitles() {
        tabTitles[0] = EpgTimeUtil.INSTANCE.getDateTitle(4);
        tabTitles[1] = EpgTimeUtil.INSTANCE.getDateTitle(3);
        tabTitles[2] = EpgTimeUtil.INSTANCE.getDateTitle(2);
        tabTitles[3] = EpgTimeUtil.INSTANCE.getDateTitle(1);
        tabTitles[4] = EpgTimeUtil.INSTANCE.getDateTitle(0);
    }

    /**
     * The arrows move one page within 0 to 4 and update currentPage before the pager does, so
     * onPageSelected then sets the same value again.
     */
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        switch (view.getId()) {
            case R.id.last:
                if (currentPage > 0) {
                    viewPager.setCurrentItem(--currentPage);
                }
                break;
            case R.id.next:
                if (currentPage < tabTitles.length - 1) {
                    viewPager.setCurrentItem(++currentPage);
                }
                break;
        }
    }

    final class ReviewPagerAdapter extends FragmentStatePagerAdapter {
        private final Context context;
        private final String[] titles;
        /**
         * Per-position day number handed to the fragment factory, mirroring the numbers used in
         * initTitles.
         */
        private final int[] fragmentIds;

        public ReviewPagerAdapter(FragmentManager fm, Context context, String[] tabTitles) {
            super(fm);
            Intrinsics.checkParameterIsNotNull(fm, "");
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(tabTitles, "tabTitles");
            this.context = context;
            titles = tabTitles;
            // The EPG day of each page: three days back, today (page 3), tomorrow.
            fragmentIds = new int[]{4, 3, 2, 1, 0};
        }

        /**
         * Reads channel and vipAllowed from the menu at creation time, so a fragment keeps those
         * values until it is recreated.
         */
        public Fragment getItem(int position) {
            return FragmentFactory.INSTANCE
                    .createFragment(channel, fragmentIds[position], position, true, vipAllowed);
        }

        public Object instantiateItem(ViewGroup container, int position) {
            Intrinsics.checkParameterIsNotNull(container, "container");
            Object object = super.instantiateItem(container, position);
            Intrinsics.checkExpressionValueIsNotNull(object, "super.instantiateItem(container, position)");
            return object;
        }

        public int getCount() {
            return titles.length;
        }

        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * -2 is POSITION_NONE, so every existing fragment is treated as stale on
         * notifyDataSetChanged, which is what lets setChannel rebuild the pages.
         */
        public int getItemPosition(Object object) {
            Intrinsics.checkParameterIsNotNull(object, "object");
            return -2;
        }
    }

}
