/*
 * Page-change listener whose callbacks all ignore their arguments, so attaching it changes no
 * pager behavior.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public final class NoOpPageListener implements ViewPager.OnPageChangeListener {

    NoOpPageListener(){

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
