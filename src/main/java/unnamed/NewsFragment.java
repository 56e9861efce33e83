/*
 * Shows the news channels as tabbed pages on top of MultiPageFragment. initView loads the page
 * list from ChannelRepository and passes it to onPagesLoaded. That method creates the pager
 * through onModuleSet on first use, fills the adapter and binds the tab strip to the ViewPager.
 * While the fragment is attached it is subscribed on EventBus, so switch-tab events select a page
 * by name, and an OK activity result jumps to a given position. Binding lookups are null-checked
 * at each step, so a missing view skips that step instead of failing.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.quavabex.customview.PagerSlidingTabStrip;
import com.quavabex.service.response.RspConfig;

import hjkdtv.moblie.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class NewsFragment extends MultiPageFragment {

	/**
	 * Static accessor that Companion.getTagName reads, so every log call here uses TAG.
	 */
	public static final String getLogTag() {
		return TAG;
	}

	/**
	 * Stays true until the first onResume ends; that resume never retries, while later ones retry
	 * only when an adapter exists with zero pages.
	 */
	private boolean isFirstResume = true;
	private boolean resultReceived;

	private static final String TAG = "NewsFragment";

	@Override
	public void onAttach(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		super.onAttach(context);
		// Paired with the unregister in onDetach, so EventBus delivers events here only between
		// attach and detach.
		EventBusHelper.INSTANCE.register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.INSTANCE.debug(Companion.getTagOf(COMPANION), "[onAttach]");
		EventBusHelper.INSTANCE.unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.INSTANCE.debug(Companion.getTagOf(COMPANION), "[onResume] ");
		if (!isFirstResume){
			MultiPageAdapter adapter = getPagerAdapter();
			if (adapter != null && adapter.getCount() == 0) {
				retry();
			}
		}
		isFirstResume = false;
	}

	@Override
	protected void initView() {
		super.initView();
		showLoading();
		onPagesLoaded(ChannelRepository.INSTANCE.getPages());
	}

	@Override
	protected void onViewsReady() {
		// Hides the toolbar header and sets its title to the news string; each lookup chain is
		// walked separately, and any null link skips only that step.
		CategoryPopupViewModel popupViewModel;
		FragmentMultiPageBinding binding = getBinding();
		TopBarViewModel toolbar;
		if (binding != null) {
			popupViewModel = binding.getViewModel();
			if (popupViewModel != null) {
				toolbar = popupViewModel.getToolbar();
				if (toolbar != null) {
					ObservableBoolean headerVisible = toolbar.getHeaderVisible();
					if (headerVisible != null)
						headerVisible.set(false);
				}
			}
		}
		binding = getBinding();
		if (binding != null) {
			popupViewModel = binding.getViewModel();
			if (popupViewModel != null) {
				toolbar = popupViewModel.getToolbar();
				if (toolbar != null) {
					ObservableField<String> title = toolbar.getTitle();
					if (title != null)
						title.set(getString(R.string.news));
				}
			}
		}
	}

	@Override
	protected void setupTabStrip() {
		super.setupTabStrip();

		// Restyles the strip after the base setup: no overscroll, white background, 15 dp text
		// converted to pixels, left and right tab padding of 30, and expanded tabs.
		FragmentMultiPageBinding viewBinding = getBinding();
		if (viewBinding != null) {
			PagerSlidingTabStrip slidingTabStrip = viewBinding.tabStrip;
			if (slidingTabStrip != null) {
				slidingTabStrip.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}

		int tabBgColor = Color.parseColor("#ffffff");
		viewBinding = getBinding();
		if (viewBinding != null) {
			PagerSlidingTabStrip slidingTabStrip = viewBinding.tabStrip;
			if (slidingTabStrip != null) {
				slidingTabStrip.setBackgroundColor(tabBgColor);
			}
		}

		viewBinding = getBinding();
		if (viewBinding != null) {
			PagerSlidingTabStrip slidingTabStrip = viewBinding.tabStrip;
			if (slidingTabStrip != null) {
				slidingTabStrip.setTextSize(DisplayUtils.dpToPx(this.getActivity(), 15.0F));
			}
		}

		viewBinding = getBinding();
		if (viewBinding != null) {
			PagerSlidingTabStrip slidingTabStrip = viewBinding.tabStrip;
			if (slidingTabStrip != null) {
				slidingTabStrip.setTabPaddingLeftRight(30);
			}
		}

		viewBinding = getBinding();
		if (viewBinding != null) {
			PagerSlidingTabStrip slidingTabStrip = viewBinding.tabStrip;
			if (slidingTabStrip != null) {
				// Default for short lists; onPagesLoaded turns expansion off when more than six
				// pages arrive.
				slidingTabStrip.setShouldExpand(true);
			}
		}

	}

	@Override
	protected void onPagesLoaded(List<RspConfig.DataBean.PagesBean> pages) {
		Intrinsics.checkParameterIsNotNull(pages, "pages");
		Logger.INSTANCE.debug(Companion.getTagOf(COMPANION), "[showLiveChannel]");
		ArrayList<MenuPage> pageItems = MenuPage.factory.createList(pages);
		// The pager is created only when no adapter exists yet; later calls reuse it and only
		// replace its items.
		if (getPagerAdapter() == null) {
			onModuleSet(ChannelRepository.INSTANCE.pagesModule());
		}
		MultiPageAdapter adapter = getPagerAdapter();
		if (adapter != null) {
			adapter.setItems(pageItems);
		}

		adapter = getPagerAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		// Example: 7 pages turn expansion off, while 6 keep the value from setupTabStrip. Nothing
		// here turns it back on if a later list is shorter.
		if (pageItems.size() > 6) {
			FragmentMultiPageBinding binding = getBinding();
			if (binding != null) {
				PagerSlidingTabStrip slidingTabStrip = binding.tabStrip;
				if (slidingTabStrip != null) {
					slidingTabStrip.setShouldExpand(false);
				}
			}
		}

		FragmentMultiPageBinding binding = getBinding();
		if (binding != null) {
			ViewPager viewPager = binding.viewPager;

			if (viewPager != null) {
				PagerSlidingTabStrip slidingTabStrip = binding.tabStrip;

				if (slidingTabStrip != null) {
					// Bound after the items are set and notified, so the strip reads the new page
					// list.
					slidingTabStrip.setViewPager(viewPager);
				}
			}
		}
	}

	@Override
	protected void onModuleSet(String moduleName) {
		Intrinsics.checkParameterIsNotNull(moduleName, "moduleName");
		setupPager(moduleName);
		FragmentMultiPageBinding binding = getBinding();
		if (binding != null) {
			ViewPager viewPager = binding.viewPager;
			if (viewPager != null) {
				// The listener does nothing, and each onModuleSet call adds another one.
				viewPager.addOnPageChangeListener(new EmptyPageChangeListener());
			}
		}
	}

	@Override
	protected boolean handleChildBack(Fragment fragment) {
		Intrinsics.checkParameterIsNotNull(fragment, "fragment");
		// A child consumes back only if it is a BackPressableFragment and its onBackPressed
		// returns true.
		return fragment instanceof BackPressableFragment && ((BackPressableFragment) fragment).onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pager scrolls smoothly to the "position" extra, or 0 when data or the extra is missing.
		if(resultCode == Activity.RESULT_OK) {
			this.resultReceived = true;
			FragmentMultiPageBinding binding = getBinding();
			if (binding != null) {
				ViewPager viewPager = binding.viewPager;
				if (viewPager != null) {
					viewPager.setCurrentItem(data != null ? data.getIntExtra("position", 0) : 0, true);
				}
			}
		}
		// Runs for every result code, after the optional page jump.
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Delivered on the main thread; priority 1 puts this ahead of default-priority subscribers of
     * the same event in the same thread mode.
     */
    @Subscribe(
     threadMode = ThreadMode.MAIN,
     priority = 1
    )
	public final void onEventSwitchTab(EventMessage<String> msg) {
		Intrinsics.checkParameterIsNotNull(msg, "msg");
		if(Intrinsics.areEqual(AppKeys.EventType.INSTANCE.getSwitchTab(), msg.type)) {
			String tabName = msg.data;
			Logger.INSTANCE.info(Companion.getTagOf(COMPANION), "[onSwitchTab] " + tabName);
			if(!TextUtils.isEmpty(tabName)) {
				// The first page whose name equals the event data wins; -1 means no match, and the
				// pager stays where it is.
				int index = -1;
				MultiPageAdapter adapter = this.getPagerAdapter();
				if(adapter != null) {
					List<MenuPage> items = adapter.getItems();

					if(items != null) {
						for (int i = 0; i < items.size(); ++i) {
							MenuPage page = items.get(i);
							if(Intrinsics.areEqual(page.getName(), tabName)) {
								index = i;
								break;
							}
						}
					}
				}

				if(index != -1) {
					FragmentMultiPageBinding binding = this.getBinding();
					if(binding != null) {
						ViewPager viewPager = binding.viewPager;
						if(viewPager != null) {
							viewPager.setCurrentItem(index);
						}
					}
				}
			}
		}

	}

	@Override
	public void clearCache() {
		// The null check lets this run before the cache has been created.
		if(this.viewCache != null) {
			this.viewCache.clear();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.clearCache();
	}

    private HashMap viewCache;

	/**
	 * Holds no state; getTagOf reaches TAG through getLogTag, and the marker constructor ignores
	 * its argument.
	 */
	public static final class Companion {
		public static final String getTagOf(NewsFragment.Companion $receiver) {
			return $receiver.getTagName();
		}

		private final String getTagName() {
			return NewsFragment.getLogTag();
		}

		private Companion() {
		}

		public Companion(DefaultConstructorMarker $constructor_marker) {
			this();
		}
	}

	public static final NewsFragment.Companion COMPANION = new NewsFragment.Companion((DefaultConstructorMarker)null);

}
