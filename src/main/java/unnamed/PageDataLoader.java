/*
 * Declares one load call that takes a request id and its arguments. It also gathers the event
 * names as constant strings, so senders and listeners use the same keys. The basic-data pair is
 * answered through the shared Events instance, while the ad names are returned directly.
 */
package unnamed;

import android.os.Bundle;

/**
 * A loader of a page's data, answered on the event bus under the event names here; the names of the
 * ad events that pages answer too.
 */
public interface PageDataLoader {

    void load(int requestId, Bundle args);

    /**
     * Interface fields are implicitly public static final, so this one Events instance is shared
     * by every caller.
     */
    Events companion = new Events();

    static String getBasicDataEvent() {
        // Returns the same string as companion.getDataEvent(), "on_page_data".
        return companion.getDataEvent();
    }

    static String getNoBasicDataEvent() {
        // Returns the same string as companion.getNoDataEvent(), "no_page_data".
        return companion.getNoDataEvent();
    }

    static String getAdDataTag() {
        return "feeds_ad_data";
    }

    static String getHomeFocusAdResponse() {
        return "home_focus_ad_response";
    }

    final class Events {
        public String getDataEvent() {
            return "on_page_data";
        }

        public String getNoDataEvent() {
            return "no_page_data";
        }
    }
}
