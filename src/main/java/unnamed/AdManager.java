/*
 * One shared instance holds ad-slot configurations keyed by ad id. The map is private and nothing
 * in the class adds to it, so getConfig returns null for every id.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The configurations of the ad slots that pages may show, by ad id. The ad services are not part of
 * this build, so no configuration is loaded and pages leave their ad slots out.
 */
public final class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private final Map<Integer, Config> configs = new HashMap<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig(int id) {
        // Gives null for any id that has no entry. Callers take null as meaning that the slot has
        // no configuration.
        return configs.get(id);
    }

    public boolean isValid(int page, int type) {
        // Only checks that both values are positive: (1, 1) passes, while (1, 0) and (0, 3) fail.
        return page > 0 && type > 0;
    }

    public static final class Config {
        public int page;
        public int type;
    }
}
