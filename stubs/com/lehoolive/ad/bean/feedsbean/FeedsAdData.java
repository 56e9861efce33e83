package com.lehoolive.ad.bean.feedsbean;

/**
 * Stand-in for the ad SDK's feed ad (the ad service is not part of this build): its title.
 */
public class FeedsAdData {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
