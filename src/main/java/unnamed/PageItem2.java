package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import com.quavabex.service.response.RspConfig;

import java.util.ArrayList;
import java.util.List;

public final class PageItem2 {
   /**
    * Shared stateless factory; the marker constructor is the only public way to build one.
    */
   public static final PageItem2.PageItemFactory factory = new PageItem2.PageItemFactory((DefaultConstructorMarker)null);
   private RspConfig.DataBean.PagesBean page;

   public PageItem2(RspConfig.DataBean.PagesBean mData) {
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
	  return icon != null?icon:"";
   }

   public final String getUrl() {
	  String url = this.page.getUrl();
	  return url != null?url:"";
   }

   public final int getType() {
	  return this.page.getType();
   }

   public static final class PageItemFactory {
	  /**
	   * Always returns a new mutable list, never null; null or empty input gives an empty list.
	   * Order follows the input, and a null element fails the constructor check.
	   */
	  public final ArrayList<PageItem2> createList(List<RspConfig.DataBean.PagesBean> pages) {
		  ArrayList<PageItem2> pageItems = new ArrayList<>();
		  if(pages != null && !pages.isEmpty()) {
			  for(RspConfig.DataBean.PagesBean it : pages) {
				  pageItems.add(new PageItem2(it));
			  }
		  }

		  return pageItems;
	  }

	  private PageItemFactory() {
	  }

	  public PageItemFactory(DefaultConstructorMarker constructorMarker) {
		  this();
	  }
   }
}
