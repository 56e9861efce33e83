package com.lehoolive.ad.bean.feedsbean;

/**
 * Stand-in for the ad SDK's own-format feed ad: a title and a text.
 */
public class CustomAdData extends FeedsAdData {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
