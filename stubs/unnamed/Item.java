package unnamed;

/**
 * Stand-in for the DLNA library's media item (Cling's shape): a titled item with its resources,
 * the first of which is what is played.
 */
public class Item {
    private final String id;
    private final String parentId;
    private final String title;
    private final String creator;
    private final Res firstResource;

    public Item(String id, String parentId, String title, String creator, Res res) {
        this.id = id;
        this.parentId = parentId;
        this.title = title;
        this.creator = creator;
        this.firstResource = res;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreator() {
        return creator;
    }

    public Res getFirstResource() {
        return firstResource;
    }
}
