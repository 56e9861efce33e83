/*
 * Builds the tab's views once in onCreateView and wires each entry to the screen it opens. In
 * onResume it refreshes the nickname from MembershipHolder and the download list from the
 * application's download service. The user row opens nickname editing when someone is signed in,
 * and phone login otherwise. The nested Keys object gives a refresh event name and the current
 * user id as text.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavabex.StarsChinaTvApplication;
import com.quavabex.login.PhoneLoginActivity;
import com.quavabex.mine.collection.CollectionActivity;
import com.quavabex.mine.download.DownloadListActivity;
import com.quavabex.mine.history.PlayHistoryActivity;
import com.quavabex.mine.reserves.MyReservesActivity;
import com.quavabex.mine.setting.AboutActivity;
import com.quavabex.mine.setting.SettingsActivity;
import com.quavabex.mine.userinfo.EditAddressActivity;
import com.quavabex.mine.userinfo.EditNikeNameActivity;
import com.quavabex.mine.vip.VipActivity;
import com.quavabex.unicom.ChangshiEntryActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import hjkdtv.moblie.R;

/**
 * The personal tab: the signed-in user, the videos downloaded to the device, and the entries to
 * the download centre, reservations, favourites, history, VIP, Unicom, address, settings and
 * about; through INSTANCE, the keys it shares with the other tabs.
 */
public class MineFragment extends Fragment {
    /**
     * Keys has a private constructor, so this is the only instance.
     */
    public static final MineFragment.Keys INSTANCE = new MineFragment.Keys();

    private TextView nickname;
    /**
     * Created with the views here and refilled on every resume.
     */
    private DownloadAdapter downloads;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mine, container, false);
        nickname = root.findViewById(R.id.mine_nickname);
        // The adapter is attached before any data exists; the first rows arrive in onResume.
        downloads = new DownloadAdapter(getActivity());
        RecyclerView list = root.findViewById(R.id.mine_download_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(downloads);
        // Sign-in state is checked at tap time, so the row follows sign-in changes without
        // rebuilding the view.
        root.findViewById(R.id.mine_user).setOnClickListener(view -> {
            if (MembershipHolder.INSTANCE.isLoggedIn()) {
                EditNikeNameActivity.Companion.start(getActivity(), MembershipHolder.INSTANCE.getNickname());
            } else {
                PhoneLoginActivity.start(getActivity(), 0);
            }
        });
        open(root, R.id.mine_downloads, DownloadListActivity.class);
        open(root, R.id.mine_reserves, MyReservesActivity.class);
        open(root, R.id.mine_favorites, CollectionActivity.class);
        open(root, R.id.mine_history, PlayHistoryActivity.class);
        open(root, R.id.mine_vip, VipActivity.class);
        open(root, R.id.mine_changshi, ChangshiEntryActivity.class);
        open(root, R.id.mine_settings, SettingsActivity.class);
        open(root, R.id.mine_about, AboutActivity.class);
        root.findViewById(R.id.mine_address).setOnClickListener(view ->
                EditAddressActivity.Companion.start(getActivity(), MembershipHolder.INSTANCE.getAddress()));
        return root;
    }

    /**
     * Each entry starts its screen with an explicit intent and no extras.
     */
    private void open(View root, int entryId, Class<?> screen) {
        root.findViewById(entryId).setOnClickListener(view -> startActivity(new Intent(getActivity(), screen)));
    }

    /** The user and the downloads may have changed on the screens this tab opened. */
    @Override
    public void onResume() {
        super.onResume();
        // Signed-out users see the login prompt. A signed-in user with a null nickname gets empty
        // text, since TextView shows null as empty.
        nickname.setText(MembershipHolder.INSTANCE.isLoggedIn()
                ? MembershipHolder.INSTANCE.getNickname() : getString(R.string.click_to_login));
        // One row a show, however many of its episodes are on the device.
        Map<Integer, BaseFeed> shows = new LinkedHashMap<>();
        // LinkedHashMap keeps the order in which shows are first seen, so rows follow allTasks.
        // E.g. tasks for shows 7, 9, 7 give two rows, 7 then 9.
        for (DownloadTask task : StarsChinaTvApplication.Companion.downloadService().allTasks()) {
            if (!shows.containsKey(task.showId())) {
                // Only the first task of a show supplies the title and cover; the later tasks of
                // the same show are skipped.
                VideoRecord record = new VideoRecord();
                record.setId((long) task.showId());
                record.setContentType(1);
                // The show id serves as the record's id and as its source id, and every row gets
                // content type 1.
                record.setSourceId(task.showId());
                record.setTitle(task.showName());
                record.setThumbX(task.coverUrl());
                shows.put(task.showId(), new SearchVideo(record));
            }
        }
        // A fresh list replaces the previous rows on each resume, so finished or deleted downloads
        // appear or vanish on return.
        downloads.setData(new ArrayList<>(shows.values()));
    }

    public static final class Keys {
        private Keys() {
        }

        /** The event type after which the tabs read the signed-in user again. */
        public String getRefreshKey() {
            return "refresh_user";
        }

        /** The signed-in user's id, or null when nobody is signed in. */
        public String getUserId() {
            // The numeric id becomes text, e.g. 42 gives "42". A user known only by phone has id 0
            // and gives "0".
            return MembershipHolder.INSTANCE.isLoggedIn() ? String.valueOf(MembershipHolder.INSTANCE.getUserId()) : null;
        }
    }
}
