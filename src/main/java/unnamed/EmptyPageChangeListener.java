/*
 * ViewPager page-change listener whose three callbacks all do nothing; its constructor is
 * package-private.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public final class EmptyPageChangeListener implements ViewPager.OnPageChangeListener {
	EmptyPageChangeListener() {
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	@Override
	public void onPageSelected(int i) {
	}
}
