/*
 * Lists favorite items in a RecyclerView and keeps a selection of them for bulk deletion.
 * Selection and bulk actions arrive as EventBus messages on the main thread, so register must be
 * called before they can be received and unregister when the adapter is done. Each bind tells the
 * row's view model the edit flag, whether the item is selected, and the item. Deletion removes
 * each selected item from the database by content id, then from the shown list, clears the
 * selection and refreshes the rows.
 */
package unnamed;

import android.databinding.DataBindingUtil;

import kotlin.collections.IntIterator;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import hjkdtv.moblie.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {
    private final Activity activity;
    private final String tag;
    /**
     * contains and remove compare with equals, so BaseFeed's equality decides which entry matches.
     */
    private ArrayList<BaseFeed> selectedRecords = new ArrayList<>();
    /**
     * Read on each bind and by the event handler; setEditMode can swap in an instance shared with
     * the screen.
     */
    private ObservableBoolean editMode = new ObservableBoolean(false);
    private List<BaseFeed> records = new ArrayList<>();

    public FavoriteAdapter(Activity mActivity, String mTag) {
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        Intrinsics.checkParameterIsNotNull(mTag, "mTag");
        this.activity = mActivity;
        this.tag = mTag;
    }

    public final ArrayList<BaseFeed> getSelectedRecords() {
        return selectedRecords;
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        VideoItemBinding itemFavBinding =
                DataBindingUtil.inflate(layoutInflater, R.layout.item_fav, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(itemFavBinding, "itemBinding");
        return new FavoriteViewHolder(itemFavBinding);
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int i) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        holder.bind(records.get(i));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public final void setRecords(List<BaseFeed> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Keeps the caller's list itself, not a copy, so the removeAll in deleteSelected also
        // changes that list.
        records = data;
        notifyDataSetChanged();
    }

    public final void setEditMode(ObservableBoolean b) {
        if (b != null)
            editMode = b;
    }

    // Removes the selected favorites from storage and from the list; returns false when nothing is selected.
    public final boolean deleteSelected() {
        boolean deleted;
        if (selectedRecords.size() > 0) {
            // Copies the selection by index into a new list; with three selected items the indices
            // are 0, 1 and 2, and the copy holds the same three items in order.
            Iterable<Integer> indices = CollectionsKt.getIndices(selectedRecords);
            List<BaseFeed> recordsToDelete = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
            Iterator<Integer> iterator = indices.iterator();
            while (iterator.hasNext()) {
                // getIndices yields an IntRange whose iterator is an IntIterator, so the cast
                // holds and nextInt reads each index unboxed.
                int index = ((IntIterator) iterator).nextInt();
                recordsToDelete.add(selectedRecords.get(index));
            }
            for (BaseFeed record : recordsToDelete) {
                // A null callback is passed, so the outcome of each database delete is not
                // reported here.
                DbBizService.getTag().deleteFavorite((long) record.getContentId(), (ResultCallback) null);
            }
            // This must run before clear, because removeAll needs the selection's contents to know
            // which rows to drop.
            this.records.removeAll(selectedRecords);
            selectedRecords.clear();
            this.notifyDataSetChanged();
            deleted = true;
        } else {
            deleted = false;
        }
        return deleted;
    }

    public final void selectAll() {
        selectedRecords.clear();
        selectedRecords.addAll(records);
        // Each row is rebound so its view model learns that it is now selected.
        notifyAllItemsChanged();
    }

    public final void notifyAllItemsChanged() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            notifyItemChanged(i);
        }
    }

    public final void register() {
        EventBusHelper.INSTANCE.register(this);
    }

    public final void unregister() {
        EventBusHelper.INSTANCE.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventManageRecord(EventMessage<BaseFeed> message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        String type = message.type;
        // add does not check for an existing entry, and remove drops only the first equal entry.
        if (Intrinsics.areEqual(type, AppKeys.manageEvents.events.addFavorite())) {
            selectedRecords.add(message.data);
        } else if (Intrinsics.areEqual(type, AppKeys.manageEvents.events.removeFavorite())) {
            selectedRecords.remove(message.data);
        } else if (Intrinsics.areEqual(type, AppKeys.manageEvents.events.selectAllFavorites())) {
            // Select-all and delete-selected are ignored unless edit mode is on.
            if (!editMode.get()) {
                return;
            }

            selectAll();
        } else if (Intrinsics.areEqual(type, AppKeys.manageEvents.events.deleteSelectedFavorites())) {
            if (!editMode.get()) {
                return;
            }

            // Success leaves edit mode; an empty selection shows a toast and stays in edit mode.
            if (deleteSelected()) {
                editMode.set(false);
            } else {
                Toast.makeText(activity, R.string.fav_btn_choose, Toast.LENGTH_LONG).show();
            }
        }
    }

    public final class FavoriteViewHolder extends RecyclerView.ViewHolder {
        private VideoItemBinding binding;

        public FavoriteViewHolder(VideoItemBinding itemFavBinding) {
            super(itemFavBinding.getRoot());
            Intrinsics.checkParameterIsNotNull(itemFavBinding, "itemFavBinding");
            this.binding = itemFavBinding;
        }

        public final void bind(BaseFeed channel) {
            Intrinsics.checkParameterIsNotNull(channel, "channel");
            if (this.binding.getViewModel() == null) {
                // The view model is made once per holder and reused when the holder is recycled.
                this.binding.setViewModel(new VideoPlayerViewModel(activity, tag));
            }

            VideoPlayerViewModel viewModel = this.binding.getViewModel();
            if (viewModel != null) {
                // setPlayable receives the edit flag, and setFullScreen below receives whether
                // this item is in the selection.
                viewModel.setPlayable(Boolean.valueOf(editMode.get()));
            }

            viewModel = this.binding.getViewModel();
            if (viewModel != null) {
                viewModel.setFullScreen(getSelectedRecords().contains(channel));
            }

            viewModel = this.binding.getViewModel();
            if (viewModel != null) {
                viewModel.selectChannel(channel);
            }

            // Flushes the updates now so a recycled row does not show the previous item.
            this.binding.executePendingBindings();
        }
    }
}
