package unnamed;

import android.support.v4.app.Fragment;

/**
 * The personal tab's fragment (written by its own issue), and through INSTANCE the keys it shares
 * with the other tabs.
 */
public class Preferences extends Fragment {
    public static final Preferences.Keys INSTANCE = new Preferences.Keys();

    public static final class Keys {
        private Keys() {
        }

        /** The event type after which the tabs read the signed-in user again. */
        public String getRefreshKey() {
            return "refresh_user";
        }

        /** The signed-in user's id, or null when nobody is signed in. */
        public String getUserId() {
            return MembershipHolder.INSTANCE.isLoggedIn() ? String.valueOf(MembershipHolder.INSTANCE.getUserId()) : null;
        }
    }
}
