/*
 * Extends BaseFeed with score, overlay and series details, adding to each parent constructor
 * whatever its source offers. It maps the ChannelItem accessors onto BaseFeed data: the thumbnail
 * comes from thumbX, the title from name and the recommend text from summary. The filter, menu and
 * search constructors create an empty Episode as extra, while the recommend and record
 * constructors leave it null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.quavabex.service.response.RspFilterVideo;
import com.quavabex.service.response.RspMenuDetail;
import com.quavabex.service.response.RspRecommends;
import com.quavabex.service.response.RspSearchResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ScoredFeed extends BaseFeed {
   private Episode extra;
   private String overlay = "";
   private String score = "";
   private int feedId;
   private String starring = "";
   private String updateStatus = "";
   private String series = "";
   private String startTime = "";
   private String endTime = "";

   public final String getOverlay() {
	  return this.overlay;
   }

   public final String getScore() {
	  return this.score;
   }

   public final int getFeedId() {
	  return this.feedId;
   }

   public final String getStarring() {
	  return this.starring;
   }

   public final String getUpdateStatus() {
	  return this.updateStatus;
   }

   public final String getSeries() {
	  return this.series;
   }

   public final String getStartTime() {
	  return this.startTime;
   }

   public final String getEndTime() {
	  return this.endTime;
   }

   @Override
   public String getThumb() {
	  return this.getThumbX();
   }

   @Override
   public String getTitle() {
	  return this.getName();
   }

   @Override
   public String getRecommend() {
	  return this.getSummary();
   }

   protected ScoredFeed() {
   }

   public ScoredFeed(VideoRecord video) {
	  super(video);
	  Intrinsics.checkParameterIsNotNull(video, "video");
   }

   public ScoredFeed(VideoDetailRecord video) {
	  super(video);
	  Intrinsics.checkParameterIsNotNull(video, "video");
   }

   public ScoredFeed(RspFilterVideo.VideoBean videoBean) {
	  super(videoBean);
	  Intrinsics.checkParameterIsNotNull(videoBean, "videoBean");
	  // a score of -1 means the video has no score
	  this.score = videoBean.getScore() == -1.0F ? "" : String.valueOf(videoBean.getScore());
	  this.extra = new Episode();
	  this.starring = videoBean.getStarring() != null ? videoBean.getStarring() : "";
	  this.updateStatus = videoBean.getUpdate_status() != null ? videoBean.getUpdate_status() : "";
	  this.series = videoBean.getSeries() != null ? videoBean.getSeries() : "";
	  this.startTime = videoBean.getStart_time() != null ? videoBean.getStart_time() : "";
	  this.endTime = videoBean.getEnd_time() != null ? videoBean.getEnd_time() : "";
   }

   public ScoredFeed(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
	  super(feed);
	  Intrinsics.checkParameterIsNotNull(feed, "feed");
	  // Menu feeds reach BaseFeed with contentType 0, so it is set to 1 here.
	  this.setContentType(1);
	  this.extra = new Episode();
	  String value = feed.getOverlay();
	  this.overlay = value != null?value:"";
	  // The score is turned into text with String.valueOf, with no -1 check here.
	  this.score = String.valueOf(feed.getScore());
	  this.feedId = feed.getId();
   }

   public ScoredFeed(RspRecommends.DataBean bean) {
	  super(bean);
	  Intrinsics.checkParameterIsNotNull(bean, "bean");
	  String value = bean.getScore();
	  this.score = value != null?value:"";
   }

   public ScoredFeed(RspSearchResult.DataBean videosBean) {
	  super(videosBean);
	  Intrinsics.checkParameterIsNotNull(videosBean, "videosBean");
	  try {
		  List<RspSearchResult.DataBean.PropertiesBean> properties = videosBean.getProperties();
		  if(properties == null) {
			  // A null property list throws here and lands in the catch, so the score stays "".
			  Intrinsics.throwNpe();
		  }

		  // Keeps only the properties whose name contains the fixed text in the check below.
		  Collection<RspSearchResult.DataBean.PropertiesBean> scoreProperties = new ArrayList<>();
		  for(RspSearchResult.DataBean.PropertiesBean it : properties) {
			  if(StringsKt.contains(it.getName(), "评分", false)) {
				  scoreProperties.add(it);
			  }
		  }

		  for(RspSearchResult.DataBean.PropertiesBean property : scoreProperties) {
			  List<RspSearchResult.DataBean.PropertiesBean.TagsBean> tags = property.getTags();
			  RspSearchResult.DataBean.PropertiesBean.TagsBean firstTag;
			  String name;
			  // A null tag list, first tag or tag name gives "". Each match overwrites the score,
			  // so the last matching property wins. An empty tag list throws on get(0) and ends
			  // the loop through the catch.
			  if(tags == null || (firstTag = tags.get(0)) == null || (name = firstTag.getName()) == null) {
				  name = "";
			  }

			  this.score = name;
		  }
	  } catch (Exception e) {
		  // the score stays as it is when the properties can't be read
	  }

	  // Overlay and extra are set after the try block, so they are filled even when reading the
	  // score fails.
	  String value = videosBean.getOverlay();
	  this.overlay = value != null?value:"";
	  this.extra = new Episode();
   }
}
