/*
 * Holds the shared display and identity fields of a content item, such as thumbnails, titles, ids,
 * content type, VIP level, summary and viewer count. It fills them from one of several response
 * beans or stored records, with one constructor per source. Each constructor copies only what its
 * source has, turns every null string into "", and leaves the other fields at "" or 0/false.
 * Subclasses build on this and read it through the getters. Seven of the nine setters are
 * protected, but summary and last-play info can be changed from outside, as EpgSubscriber does
 * when it writes programme titles into the summary.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.quavabex.service.response.RspCooperationItemList;
import com.quavabex.service.response.RspFilterVideo;
import com.quavabex.service.response.RspMenuDetail;
import com.quavabex.service.response.RspRecommends;
import com.quavabex.service.response.RspSearchResult;

import java.io.Serializable;

public abstract class BaseFeed extends ChannelItem implements Serializable {
   /**
    * Filled from thumb_x, or from thumb for cooperation items; "" when the source has none.
    */
   private String thumbX = "";
   private String thumbY = "";
   private String name = "";
   private String displayTitle = "";
   /**
    * Copied straight from the source's integer id. The two record sources instead narrow a Long id
    * to int, and give 0 when that id is null.
    */
   private int contentId;
   /**
    * Equals contentId for the filter, menu, recommend and search sources. The record sources give
    * their own value, and the cooperation source leaves it at 0.
    */
   private int sourceId;
   /**
    * Fixed at 4 for cooperation items and 1 for filtered videos. Menu feeds leave it at 0, and the
    * recommend, search and record sources pass in their own code.
    */
   private int contentType;
   private String summary = "";
   private int vipType;
   /**
    * Only the menu-feed constructor fills this; it stays "" otherwise.
    */
   private String onlineCount = "";
   private boolean updated;
   private String lastPlayInfo = "";

   protected final String getThumbX() {
	  return this.thumbX;
   }

   protected final void setThumbX(String thumbX) {
	  Intrinsics.checkParameterIsNotNull(thumbX, "<set-?>");
	  this.thumbX = thumbX;
   }

   public final String getThumbY() {
	  return this.thumbY;
   }

   public final String getName() {
	  return this.name;
   }

   protected final void setName(String name) {
	  Intrinsics.checkParameterIsNotNull(name, "<set-?>");
	  this.name = name;
   }

   public final String getDisplayTitle() {
	  return this.displayTitle;
   }

   protected final void setDisplayTitle(String displayTitle) {
	  Intrinsics.checkParameterIsNotNull(displayTitle, "<set-?>");
	  this.displayTitle = displayTitle;
   }

   public final int getVipType() {
	  return this.vipType;
   }

   protected final void setVipType(int vipType) {
	  this.vipType = vipType;
   }

   public final int getContentId() {
	  return this.contentId;
   }

   protected final void setContentId(int contentId) {
	  this.contentId = contentId;
   }

   public final int getSourceId() {
	  return this.sourceId;
   }

   protected final void setSourceId(int sourceId) {
	  this.sourceId = sourceId;
   }

   public final int getContentType() {
	  return this.contentType;
   }

   protected final void setContentType(int contentType) {
	  this.contentType = contentType;
   }

   public final String getSummary() {
	  return this.summary;
   }

   public final void setSummary(String summary) {
	  Intrinsics.checkParameterIsNotNull(summary, "<set-?>");
	  this.summary = summary;
   }

   public final String getOnlineCount() {
	  return this.onlineCount;
   }

   /** What was played last: the title, and after a "-" the episode. */
   public final String getLastPlayInfo() {
	  return this.lastPlayInfo;
   }

   public final void setLastPlayInfo(String lastPlayInfo) {
	  Intrinsics.checkParameterIsNotNull(lastPlayInfo, "<set-?>");
	  this.lastPlayInfo = lastPlayInfo;
   }

   public BaseFeed() {
   }

   /**
    * The title fills both name and displayTitle, and thumb goes to thumbX. sourceId, thumbY,
    * summary and vipType keep their defaults.
    */
   public BaseFeed(RspCooperationItemList.DataBean dataBean) {
	  super();
	  Intrinsics.checkParameterIsNotNull(dataBean, "dataBean");
	  this.contentId = dataBean.getId();
	  String value = dataBean.getTitle();
	  this.displayTitle = value != null?value:"";
	  value = dataBean.getTitle();
	  this.name = value != null?value:"";
	  value = dataBean.getThumb();
	  this.thumbX = value != null?value:"";
	  this.contentType = 4;
   }

   public BaseFeed(RspFilterVideo.VideoBean videoBean) {
	  super();
	  Intrinsics.checkParameterIsNotNull(videoBean, "videoBean");
	  this.contentId = videoBean.getId();
	  this.sourceId = videoBean.getId();
	  String value = videoBean.getThumb_x();
	  this.thumbX = value != null?value:"";
	  value = videoBean.getThumb_y();
	  this.thumbY = value != null?value:"";
	  this.contentType = 1;
	  value = videoBean.getTitle();
	  this.name = value != null?value:"";
	  value = videoBean.getTitle();
	  this.displayTitle = value != null?value:"";
	  // vip_only takes precedence: both flags true gives 1, only limited_free gives 2, and neither
	  // gives 0.
	  this.vipType = videoBean.getVip_only()?1:(videoBean.getLimited_free()?2:0);
	  value = videoBean.getDescription();
	  this.summary = value != null?value:"";
   }

   /**
    * The summary comes from the recommend text, and this is the only source for onlineCount and
    * updated.
    */
   public BaseFeed(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
	  super();
	  Intrinsics.checkParameterIsNotNull(feed, "feed");
	  String value = feed.getThumb_x();
	  this.thumbX = value != null?value:"";
	  value = feed.getThumb_y();
	  this.thumbY = value != null?value:"";
	  value = feed.getTitle();
	  this.name = value != null?value:"";
	  value = feed.getTitle();
	  this.displayTitle = value != null?value:"";
	  this.vipType = feed.getVip_only()?1:(feed.getLimited_free()?2:0);
	  this.contentId = feed.getContent_id();
	  this.sourceId = feed.getContent_id();
	  value = feed.getRecommend();
	  this.summary = value != null?value:"";
	  value = feed.getOnline_count();
	  this.onlineCount = value != null?value:"";
	  this.updated = feed.getUpdated();
   }

   /**
    * Recommend beans carry their own content type, and their recommend text becomes the summary.
    */
   public BaseFeed(RspRecommends.DataBean bean) {
	  super();
	  Intrinsics.checkParameterIsNotNull(bean, "bean");
	  this.contentType = bean.getContent_type();
	  this.sourceId = bean.getContent_id();
	  this.contentId = bean.getContent_id();
	  String value = bean.getThumb_x();
	  this.thumbX = value != null?value:"";
	  value = bean.getRecommend();
	  this.summary = value != null?value:"";
	  value = bean.getTitle();
	  this.displayTitle = value != null?value:"";
	  value = bean.getThumb_y();
	  this.thumbY = value != null?value:"";
	  value = bean.getTitle();
	  this.name = value != null?value:"";
	  this.vipType = bean.getVip_only()?1:(bean.getLimited_free()?2:0);
   }

   /**
    * Search results supply no summary or vipType, so those stay "" and 0.
    */
   public BaseFeed(RspSearchResult.DataBean feed) {
	  super();
	  Intrinsics.checkParameterIsNotNull(feed, "feed");
	  String value = feed.getThumb_x();
	  this.thumbX = value != null?value:"";
	  value = feed.getThumb_y();
	  this.thumbY = value != null?value:"";
	  value = feed.getTitle();
	  this.name = value != null?value:"";
	  value = feed.getTitle();
	  this.displayTitle = value != null?value:"";
	  this.contentId = feed.getContent_id();
	  this.sourceId = feed.getContent_id();
	  this.contentType = feed.getContent_type();
   }

   /**
    * Stored records give no thumbY or vipType here, and their title fills both name and
    * displayTitle.
    */
   public BaseFeed(VideoRecord video) {
	  super();
	  Intrinsics.checkParameterIsNotNull(video, "video");
	  this.contentType = video.getContentType();
	  this.sourceId = video.getSourceId();
	  String value = video.getThumbX();
	  this.thumbX = value != null?value:"";
	  value = video.getRecommend();
	  this.summary = value != null?value:"";
	  value = video.getTitle();
	  this.name = value != null?value:"";
	  Long id = video.getId();
	  // A null id gives 0. The cast keeps only the low 32 bits, so an id of 4294967297 becomes 1.
	  this.contentId = id != null?(int)id.longValue():0;
	  value = video.getTitle();
	  this.displayTitle = value != null?value:"";
   }

   /**
    * Unlike the VideoRecord source, name and displayTitle come from separate fields, and thumbY is
    * kept.
    */
   public BaseFeed(VideoDetailRecord video) {
	  super();
	  Intrinsics.checkParameterIsNotNull(video, "video");
	  this.contentType = video.getContentType();
	  this.sourceId = video.getSourceId();
	  String value = video.getThumbX();
	  this.thumbX = value != null?value:"";
	  value = video.getThumbY();
	  this.thumbY = value != null?value:"";
	  value = video.getRecommend();
	  this.summary = value != null?value:"";
	  value = video.getName();
	  this.name = value != null?value:"";
	  Long id = video.getId();
	  this.contentId = id != null?(int)id.longValue():0;
	  value = video.getDisplayTitle();
	  this.displayTitle = value != null?value:"";
   }
}
