/*
 * Holds a further page of a section's feeds using RspMenuDetail's feed class, with has_more saying
 * whether yet another page follows.
 */
package com.quavabex.service.response;

import java.util.List;

/**
 * A further page of a paged menu section; its feeds have the menu feed shape.
 */
public final class RspFeed {
    private boolean has_more;
    private List<RspMenuDetail.DataBean.SectionsBean.FeedsBean> data;

    public final boolean getHas_more() {
        return has_more;
    }

    public final List<RspMenuDetail.DataBean.SectionsBean.FeedsBean> getData() {
        return data;
    }
}
