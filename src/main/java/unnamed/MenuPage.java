/*
 * Wraps one config page from the server for menus and tabs, turning its nullable strings into
 * non-null ones. The nested factory turns a list of pages into wrappers in the same order.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import com.quavabex.service.response.RspConfig;

import java.util.ArrayList;
import java.util.List;

public final class MenuPage {
   /**
    * Shared stateless factory; the marker constructor is the only public way to build one.
    */
   public static final MenuPage.MenuPageFactory factory = new MenuPage.MenuPageFactory((DefaultConstructorMarker)null);
   /**
    * The getters read this bean on every call, so later changes to the same bean object show
    * through the wrapper.
    */
   private RspConfig.DataBean.PagesBean page;

   public MenuPage(RspConfig.DataBean.PagesBean mData) {
	  // Throws on null, so page is never null and the getters need no null check.
	  Intrinsics.checkParameterIsNotNull(mData, "mData");
	  this.page = mData;
   }

   /**
    * Never returns null: a missing name becomes "".
    */
   public final String getName() {
	  String name = this.page.getName();
	  return name != null?name:"";
   }

   public final int getId() {
	  return this.page.getId();
   }

   /**
    * Same value as getId.
    */
   public final int getPageId() {
	  return this.page.getId();
   }

   public final String getIcon() {
	  String icon = this.page.getIcon();
	  // Same rule as getName: a null icon becomes "".
	  return icon != null?icon:"";
   }

   public final String getUrl() {
	  String url = this.page.getUrl();
	  // A null url becomes "" too, so callers can test for emptiness without a null check.
	  return url != null?url:"";
   }

   public final int getType() {
	  // Returned as stored, with no default or range check.
	  return this.page.getType();
   }

   public static final class MenuPageFactory {
	  /**
	   * Always returns a new mutable list, never null; null or empty input gives an empty list.
	   * Order follows the input, and a null element fails the constructor check.
	   */
	  public final ArrayList<MenuPage> createList(List<RspConfig.DataBean.PagesBean> pages) {
		  // A new list is built on every call, so callers may change it without touching another
		  // caller's copy.
		  ArrayList<MenuPage> pageItems = new ArrayList<>();
		  if(pages != null && !pages.isEmpty()) {
			  for(RspConfig.DataBean.PagesBean it : pages) {
				  pageItems.add(new MenuPage(it));
			  }
		  }

		  return pageItems;
	  }

	  private MenuPageFactory() {
	  }

	  public MenuPageFactory(DefaultConstructorMarker constructorMarker) {
		  this();
	  }
   }
}
