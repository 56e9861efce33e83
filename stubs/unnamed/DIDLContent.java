package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DLNA library's DIDL-Lite content (Cling's shape): the items described to the
 * renderer.
 */
public class DIDLContent {
    private final List<Item> items = new ArrayList<>();

    public void addItem(Item item) {
        items.add(item);
    }

    public List<Item> getItems() {
        return items;
    }
}
