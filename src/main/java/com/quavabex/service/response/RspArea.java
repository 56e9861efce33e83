/*
 * Carries a list of areas with the err_code and err_msg pair; data is null when the reply has
 * none.
 */
package com.quavabex.service.response;

import java.util.List;

import unnamed.Address;

/**
 * A list of areas: the provinces, or the cities of one province.
 */
public final class RspArea {
    private int err_code;
    private String err_msg;
    private List<Address> data;

    public final int getErr_code() {
        return err_code;
    }

    public final String getErr_msg() {
        return err_msg;
    }

    public final List<Address> getData() {
        return data;
    }
}
