package unnamed;

/**
 * Stand-in for the DLNA library's video item (Cling's VideoItem shape), under the name the panel
 * calls it by.
 */
public class cok extends Item {
    public cok(String id, String parentId, String title, String creator, Res res) {
        super(id, parentId, title, creator, res);
    }
}
