/*
 * Turns a menu feed into a link entry whose title, url, thumbnail (from thumb_x) and recommend
 * text are copied once and never change. Nulls become "". It holds the same fields filled the same
 * way as TitleItem, and the two differ only in their class.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.quavabex.service.response.RspMenuDetail;

public final class UrlItem extends ChannelItem {
   private final String title;
   private final String url;
   private final String thumb;
   private final String recommend;

   @Override
   public String getTitle() {
	  return this.title;
   }

   public final String getUrl() {
	  return this.url;
   }

   @Override
   public String getThumb() {
	  return this.thumb;
   }

   @Override
   public String getRecommend() {
	  return this.recommend;
   }

   public UrlItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
	  super();
	  Intrinsics.checkParameterIsNotNull(feed, "feed");
	  String value = feed.getTitle();
	  this.title = value != null?value:"";
	  value = feed.getUrl();
	  this.url = value != null?value:"";
	  value = feed.getThumb_x();
	  this.thumb = value != null?value:"";
	  value = feed.getRecommend();
	  this.recommend = value != null?value:"";
   }
}
