/*
 * Mutable holder for one ad request's settings; toString renders them for logging.
 */
package unnamed;

public class AdParams {
    public String appKey;
    public String adPlacementId;
    public int priority;
    public int timeout;
    public String adType;
    public String videoId;
    public int width;
    public int height;
    public boolean html5;
    public boolean gdt;
    public boolean supportDeeplink;

    @Override
    public String toString() {
        // Booleans print as 1 or 0, e.g. html5 = true gives "html5=>1"; the first four fields are
        // separated by line breaks.
        return "AdParams{appKey=>" + this.appKey + ", \n adPlacementId=>" + this.adPlacementId + ", \n adType=>" + this.adType + ", \n videoId=>" + this.videoId + " width=>" + this.width + " height=>" + this.height + " html5=>" + (this.html5 ? 1 : 0) + " gdt=>" + (this.gdt ? 1 : 0) + " isSupportDeeplink=>" + (this.supportDeeplink ? 1 : 0) + "}";
    }
}
