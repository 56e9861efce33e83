package com.quavabex.service.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of comments. Serializable because it is handed over in a Bundle.
 */
public final class RspComments implements Serializable {
    private boolean has_more;
    private List<DataBean> data;

    public final boolean getHas_more() {
        return has_more;
    }

    public final List<DataBean> getData() {
        return data;
    }

    /**
     * One comment. Nothing here reads its fields.
     */
    public static final class DataBean implements Serializable {
    }
}
