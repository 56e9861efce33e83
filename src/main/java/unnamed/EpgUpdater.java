/*
 * Starts an EPG refresh for a mixed feed list by collecting the contentId of every LiveItem as a
 * string stream id. It sends all the ids in one request on the IO scheduler. The reply arrives on
 * the Android main thread at EpgSubscriber, which changes the summaries of the same list objects,
 * and any error goes to ErrorHandler.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class EpgUpdater {
   private static final String ParserCurrEpg = "ParserCurrEpg";
   private static final int defaultFlag = 1;
   public static final EpgUpdater instance = new EpgUpdater();

   public static void updateEpgs(List<? extends BaseFeed> list, ListUpdateCallback updateEpgListener) {
	  Intrinsics.checkParameterIsNotNull(list, "list");
	  Intrinsics.checkParameterIsNotNull(updateEpgListener, "updateEpgListener");
	  Collection<LiveItem> liveItems = new ArrayList<>();
	  for(Object element : list) {
		  if(element instanceof LiveItem) {
			  liveItems.add((LiveItem)element);
		  }
	  }

	  // The list is sized to the number of live items. If there are none, the list is empty and
	  // the request is still sent.
	  Collection<String> streamIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(liveItems, 10));
	  for(LiveItem it : liveItems) {
		  streamIds.add(String.valueOf(it.getContentId()));
	  }

	  List streamIdList = (List)streamIds;
	  RequestParams params = new RequestParams();
	  params.put(TabEventType.ParamKeys.instance.getStreamIdsKey(), streamIdList);
	  ApiClient.getRetrofit().create(EpgApi.class).getCurrentEpg(params.getParams()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EpgSubscriber(list, updateEpgListener), ErrorHandler.instance);
   }

   private EpgUpdater() {
   }
}
