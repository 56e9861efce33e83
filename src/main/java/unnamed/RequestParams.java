/*
 * Collects request query parameters in a LinkedHashMap and hands that same map to the service
 * calls.
 */
package unnamed;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Query parameters of a server request, in the order they are put. A list goes as one
 * comma-separated value.
 */
public class RequestParams {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public void put(String key, List<?> values) {
        // A list is joined into one value, e.g. [1, 2, 3] becomes "1,2,3".
        params.put(key, TextUtils.join(",", values));
    }

    public void setParams(Map<String, ?> values) {
        params.clear();
        params.putAll(values);
    }

    public Map<String, Object> getParams() {
        // Both getters return the live map, not a copy. Putting a key again replaces its value but
        // keeps the key's first place.
        return params;
    }

    public Map<String, Object> toMap() {
        return params;
    }
}
