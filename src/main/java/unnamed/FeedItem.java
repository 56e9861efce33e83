/*
 * Wraps one menu feed as a list item with a title, thumbnail, recommend text, content id as text,
 * publish time, images and its position in the list. viewType is always typeVideo (1) and
 * altViewType is always typeEpisode (2), both fixed at construction. The nested FeedItemTypes
 * companion exposes those two codes. The title, thumbnail and recommend getters override
 * ChannelItem's accessors.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import com.quavabex.service.response.RspMenuDetail;

import java.util.Date;
import java.util.List;

public final class FeedItem extends ChannelItem {
   private static final int typeVideo = 1;
   private static final int typeEpisode = 2;
   private final int viewType;
   private final int altViewType;
   private String title;
   private String overlay;
   private String thumbUrl;
   private String thumbY;
   private String recommend;
   /**
    * Holds the feed's integer content id as decimal text, so 42 is stored as "42".
    */
   private String contentId;
   private String label;
   /**
    * Raw publish time text, copied from the feed as given.
    */
   private String publishedAt;
   private List<String> images;
   private int position;
   private int id;
   public static final FeedItem.FeedItemTypes companion = new FeedItem.FeedItemTypes((DefaultConstructorMarker)null);

   public static final int getTypeVideo() {
	  return typeVideo;
   }

   public static final int getTypeEpisode() {
	  return typeEpisode;
   }

   public final int getViewType() {
	  return this.viewType;
   }

   /**
    * The other kind's code, as text.
    */
   public final String getAltViewType() {
	  // Always "2" here, since altViewType is only ever set to typeEpisode.
	  return String.valueOf(this.altViewType);
   }

   @Override
   public String getTitle() {
	  return this.title;
   }

   public void setTitle(String title) {
	  Intrinsics.checkParameterIsNotNull(title, "<set-?>");
	  this.title = title;
   }

   @Override
   public String getRecommend() {
	  return this.recommend;
   }

   public void setThumbUrl(String thumbUrl) {
	  Intrinsics.checkParameterIsNotNull(thumbUrl, "<set-?>");
	  this.thumbUrl = thumbUrl;
   }

   @Override
   public String getThumb() {
	  return this.thumbUrl;
   }

   public final String getLabel() {
	  return this.label;
   }

   public final List<String> getImages() {
	  return this.images;
   }

   public final int getId() {
	  return this.id;
   }

   public final String getContentId() {
	  return this.contentId;
   }

   public final int getPosition() {
	  return this.position;
   }

   /**
    * Returns null when publishedAt is null or empty, or when TimeFormatter.parse returns null.
    * Otherwise it formats the parsed instant's milliseconds through EpgTimeUtil.
    */
   public final String getPublishedDate() {
	  if(!TextUtils.isEmpty(this.publishedAt)) {
		  Date date = TimeFormatter.INSTANCE.parse(this.publishedAt);
		  if(date != null) {
			  return EpgTimeUtil.INSTANCE.format(date.getTime());
		  }
	  }

	  return null;
   }

   public FeedItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed, int position) {
	  super();
	  Intrinsics.checkParameterIsNotNull(feed, "feed");
	  this.viewType = typeVideo;
	  this.altViewType = typeEpisode;
	  // These fields start as "" before the setters run. thumbY, recommend, publishedAt and images
	  // are copied without a null default, unlike title and thumbUrl.
	  this.title = "";
	  this.overlay = "";
	  this.thumbUrl = "";
	  String value = feed.getThumb_x();
	  this.setThumbUrl(value != null?value:"");
	  this.thumbY = feed.getThumb_y();
	  value = feed.getTitle();
	  this.setTitle(value != null?value:"");
	  this.recommend = feed.getRecommend();
	  this.contentId = String.valueOf(feed.getContent_id());
	  this.publishedAt = feed.getPublished_at();
	  this.images = feed.getImages();
	  this.position = position;
	  this.id = feed.getId();
   }

   public static final class FeedItemTypes {
	  public final int getVideoType() {
		  return FeedItem.getTypeVideo();
	  }

	  public final int getEpisodeType() {
		  return FeedItem.getTypeEpisode();
	  }

	  private FeedItemTypes() {
	  }

	  public FeedItemTypes(DefaultConstructorMarker constructorMarker) {
		  this();
	  }
   }
}
