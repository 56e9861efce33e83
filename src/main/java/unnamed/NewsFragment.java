package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.quavabex.customview.PagerSlidingTabStrip;
import com.quavabex.service.response.RspConfig;

import hjkdtv.moblie.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * News tab: hides the toolbar header, sets the title and lays out the tab strip over the page
 * list.
 */
public final class NewsFragment extends MultiPageFragment {

	public static final String getLogTag() {
		return TAG;
	}

	/**
	 * The first resume is skipped because initView already loads pages; later resumes retry only
	 * when the adapter holds no pages.
	 */
	private boolean isFirstResume = true;
	private boolean resultReceived;

	private static final String TAG = "NewsFragment";

	@Override
	public void onAttach(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		super.onAttach(context);
		// Paired with unregister in onDetach so the bus stops delivering switch-tab events to a
		// detached fragment.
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
		// Loading is shown before the repository pages are applied.
		showLoading();
		onPagesLoaded(ChannelRepository.INSTANCE.getPages());
	}

	@Override
	protected void onViewsReady() {
		CategoryPopupViewModel popupViewModel;
		FragmentMultiPageBinding binding = getBinding();
		TopBarViewModel topBarViewModel1;
		if (binding != null) {
			popupViewModel = binding.getViewModel();
			if (popupViewModel != null) {
				topBarViewModel1 = popupViewModel.getToolbar();
				if (topBarViewModel1 != null) {
					ObservableBoolean visiable = topBarViewModel1.getHeaderVisible();
					if (visiable != null)
						visiable.set(false);
				}
			}
		}
		FragmentMultiPageBinding binding2 = getBinding();
		if (binding2 != null) {
			popupViewModel = binding2.getViewModel();
			if (popupViewModel != null) {
				topBarViewModel1 = popupViewModel.getToolbar();
				if (topBarViewModel1 != null) {
					ObservableField<String> field = topBarViewModel1.getTitle();
					if (field != null)
						field.set(getString(R.string.news));
				}
			}
		}
	}

	@Override
	protected void setupTabStrip() {
		super.setupTabStrip();

		FragmentMultiPageBinding viewBinding = getBinding();
		if (viewBinding != null) {
			PagerSlidingTabStrip slidingTabStrip = viewBinding.tabStrip;
			if (slidingTabStrip != null) {
				// 2 is View.OVER_SCROLL_NEVER.
				slidingTabStrip.setOverScrollMode(2);
			}
		}

		int tabBgColor = Color.parseColor("#ffffff");
		FragmentMultiPageBinding viewBinding2 = getBinding();
		if (viewBinding2 != null) {
			PagerSlidingTabStrip slidingTabStrip = viewBinding2.tabStrip;
			if (slidingTabStrip != null) {
				slidingTabStrip.setBackgroundColor(tabBgColor);
			}
		}

		FragmentMultiPageBinding viewBinding3 = getBinding();
		if (viewBinding3 != null) {
			PagerSlidingTabStrip slidingTabStrip = viewBinding3.tabStrip;
			if (slidingTabStrip != null) {
				// The size is converted from 15 dp to pixels; the padding below is a raw value.
				slidingTabStrip.setTextSize(DisplayUtils.dpToPx((Context)this.getActivity(), 15.0F));
			}
		}

		FragmentMultiPageBinding viewBinding4 = getBinding();
		if (viewBinding4 != null) {
			PagerSlidingTabStrip slidingTabStrip = viewBinding4.tabStrip;
			if (slidingTabStrip != null) {
				slidingTabStrip.setTabPaddingLeftRight(30);
			}
		}

		FragmentMultiPageBinding viewBinding5 = getBinding();
		if (viewBinding5 != null) {
			PagerSlidingTabStrip slidingTabStrip = viewBinding5.tabStrip;
			if (slidingTabStrip != null) {
				// Expansion stays on unless onPagesLoaded finds more than 6 pages.
				slidingTabStrip.setShouldExpand(true);
			}
		}

	}

	@Override
	protected void onPagesLoaded(List<RspConfig.DataBean.PagesBean> pages) {
		Intrinsics.checkParameterIsNotNull(pages, "pages");
		Logger.INSTANCE.debug(Companion.getTagOf(COMPANION), "[showLiveChannel]");
		ArrayList<MenuPage> pageItems = MenuPage.factory.createList(pages);
		if (getPagerAdapter() == null) {
			onModuleSet(ChannelRepository.INSTANCE.loadPages());
		}
		MultiPageAdapter adapter = getPagerAdapter();
		if (adapter != null) {
			// Items are set and the adapter notified before setViewPager, so the strip reads the
			// updated page list. An empty list leaves the count at 0, which onResume retries.
			adapter.setItems((List) pageItems);
		}

		MultiPageAdapter adapter2 = getPagerAdapter();
		if (adapter2 != null) {
			adapter2.notifyDataSetChanged();
		}

		if (pageItems.size() > 6) {
			FragmentMultiPageBinding binding = getBinding();
			if (binding != null) {
				PagerSlidingTabStrip slidingTabStrip = binding.tabStrip;
				if (slidingTabStrip != null) {
					slidingTabStrip.setShouldExpand(false);
				}
			}
		}

		FragmentMultiPageBinding fragmentMultiPageBinding3 = getBinding();
		if (fragmentMultiPageBinding3 != null) {
			ViewPager viewPager3 = fragmentMultiPageBinding3.viewPager;

			if (viewPager3 != null) {
				FragmentMultiPageBinding fragmentMultiPageBinding4 = getBinding();
				if (fragmentMultiPageBinding4 != null) {
					PagerSlidingTabStrip slidingTabStrip = fragmentMultiPageBinding4.tabStrip;

					if (slidingTabStrip != null) {
						slidingTabStrip.setViewPager(viewPager3);
					}
				}
			}
		}
	}

	@Override
	protected void onModuleSet(String moduleName) {
		Intrinsics.checkParameterIsNotNull(moduleName, "moduleName");
		// The pager must be set up first; the listener added next does nothing, and each call adds
		// another one.
		setupPager(moduleName);
		FragmentMultiPageBinding binding3 = getBinding();
		if (binding3 != null) {
			ViewPager viewPager3 = binding3.viewPager;
			if (viewPager3 != null) {
				EmptyPageChangeListener listener = new EmptyPageChangeListener();
				viewPager3.addOnPageChangeListener((ViewPager.OnPageChangeListener)listener);
			}
		}
	}

	@Override
	protected boolean handleChildBack(Fragment fragment) {
		Intrinsics.checkParameterIsNotNull(fragment, "fragment");
		// Only BackPressableFragment children can consume back; any other child leaves it
		// unhandled.
		boolean handled = ((fragment instanceof BackPressableFragment))?((BackPressableFragment)fragment).onBackPressed():false;
		return handled;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; the pager scrolls smoothly to the "position" extra, or 0 when
		// data or the extra is missing.
		if(resultCode == -1) {
			this.resultReceived = true;
			FragmentMultiPageBinding binding = getBinding();
			if (binding != null) {
				ViewPager e = binding.viewPager;
				if (e != null) {
					e.setCurrentItem(data != null ? data.getIntExtra("position", 0) : 0, true);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Among subscribers for the same event, EventBus delivers to higher priority first.
     */
    @Subscribe(
     threadMode = ThreadMode.MAIN,
     priority = 1
    )
	public final void onEventSwitchTab(EventMessage<String> msg) {
		Intrinsics.checkParameterIsNotNull(msg, "msg");
		if(Intrinsics.areEqual((Object)AppConfig3.EventType.INSTANCE.getSwitchTab(), (Object)msg.type)) {
			String tabName = msg.data;
			Logger.INSTANCE.info(Companion.getTagOf(COMPANION), "[onSwitchTab] " + tabName);
			if(!TextUtils.isEmpty((CharSequence)tabName)) {
				int index = -1;
				MultiPageAdapter adapter = this.getPagerAdapter();
				if(adapter != null) {
					List<MenuPage> items = adapter.getItems();

					if(items != null) {
						// The first page whose name equals tabName exactly wins; an empty name or
						// no match leaves the current page.
						for (int pageItem = 0; pageItem < items.size(); ++pageItem) {
							MenuPage pageItem1 = items.get(pageItem);
							if(Intrinsics.areEqual((Object)pageItem1.getName(), (Object)tabName)) {
								index = pageItem;
								break;
							}
						}
					}
				}

				if(index != -1) {
					FragmentMultiPageBinding binding = this.getBinding();
					if(binding != null) {
						ViewPager e = binding.viewPager;
						if(e != null) {
							e.setCurrentItem(index);
						}
					}
				}
			}
		}

	}

	@Override
	public void clearCache() {
		if(this.viewCache != null) {
			this.viewCache.clear();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs after super so the cached views are dropped once the view is torn down.
		this.clearCache();
	}

    private HashMap viewCache;

	public static final class Companion {
		/**
		 * Routes log calls to TAG through getLogTag.
		 */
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
