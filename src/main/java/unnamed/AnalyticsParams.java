/*
 * Request parameters that can drop their blank entries before they are sent.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public class AnalyticsParams extends RequestParams {

    /**
     * Leaves out the parameters that have no value, such as an empty list of tag ids, so that the
     * request carries only what it asks for.
     */
    public void prepare() {
        // Entries are removed through the iterator, which is what allows the map to change while
        // it is walked.
        Iterator<Map.Entry<String, Object>> entries = getParams().entrySet().iterator();
        while (entries.hasNext()) {
            Object value = entries.next().getValue();
            // A value counts as blank when it is null or its toString is empty. "" and an empty
            // StringBuilder are dropped, while 0 gives "0" and stays.
            if (value == null || value.toString().isEmpty()) {
                entries.remove();
            }
        }
    }
}
