/*
 * Holds the server time as unparsed text; data is null when the reply has none.
 */
package com.quavabex.service.response;

/**
 * The server's current time, as text.
 */
public final class RspCurrentTime {
    private String data;

    public final String getData() {
        return data;
    }
}
