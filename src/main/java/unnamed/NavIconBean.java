/*
 * Copies the thumbnail URL, title and link URL from one menu-detail feed entry, replacing each
 * null with an empty string so the getters never return null. The values are set once, in the
 * constructor.
 */
package unnamed;

import com.quavabex.service.response.RspMenuDetail;

public final class NavIconBean {

    private String thumbUrl;

    private String title;

    private String url;


    public final String getThumbUrl() {
        return this.thumbUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public NavIconBean(RspMenuDetail.DataBean.SectionsBean.FeedsBean data) {
        String value = data.getThumb_x();
        if (value == null) {
            value = "";
        }

        this.thumbUrl = value;
        value = data.getTitle();
        if (value == null) {
            value = "";
        }

        this.title = value;
        value = data.getUrl();
        if (value == null) {
            value = "";
        }

        this.url = value;
    }

}
