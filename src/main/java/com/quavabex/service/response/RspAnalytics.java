package com.quavabex.service.response;

/**
 * Reply to an analytics report; its content is not read.
 */
public final class RspAnalytics {
}
