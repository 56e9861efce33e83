/*
 * Holds one text field, userid, set by reflection and null when the reply omits it.
 */
package com.quavabex.service.response.unicomresponse;

/**
 * The phone number of the current network, encrypted.
 */
public final class UnicomNetNumberBean {
    private String userid;

    public final String getUserid() {
        return userid;
    }
}
