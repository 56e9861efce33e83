/*
 * Receives the current-EPG response on the RxJava success path. For each programme, it writes the
 * title into the summary of every LiveItem in the feed list whose contentId equals that
 * programme's stream id. It then tells the callback the list is ready to redraw.
 */
package unnamed;

import com.quavabex.service.response.RspCurrentEpgList;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class EpgSubscriber<T> implements Consumer {
   final List feeds;
   final ListUpdateCallback updateEpgListener;

   @Override
   public void accept(Object o) {
	  this.onEpgList((RspCurrentEpgList)o);
   }

   public final void onEpgList(RspCurrentEpgList t) {
	 List<RspCurrentEpgList.DataBean> epgList;
	 if(t != null) {
		 epgList = t.getData();
	 } else {
		 epgList = null;
	 }

	 // A null response, null data or an empty list returns without calling onComplete, so the
	 // listener is never told.
	 if(epgList != null && !epgList.isEmpty()) {
		 for(RspCurrentEpgList.DataBean epgBean : epgList) {
			 // live items whose stream matches this programme
			 Collection<BaseFeed> matchingFeeds = new ArrayList<>();
			 for(Object element : this.feeds) {
				 BaseFeed it = (BaseFeed)element;
				 if(it instanceof LiveItem && epgBean.getStream_id() == it.getContentId()) {
					 matchingFeeds.add(it);
				 }
			 }

			 for(BaseFeed it : matchingFeeds) {
				 String title = epgBean.getTitle();
				 if(title == null) {
					 title = "";
				 }

				 it.setSummary(title);
			 }
		 }

		 this.updateEpgListener.onComplete();
	 }
   }

   EpgSubscriber(List feeds, ListUpdateCallback updateEpgListener) {
	  this.feeds = feeds;
	  this.updateEpgListener = updateEpgListener;
   }
}
