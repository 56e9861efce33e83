/*
 * Holds the subscription reply as two wrappers, data and data2, each with one untyped
 * subscriber_info. The class is not final, so UnicomOrderQueryBean extends it with an err_code.
 */
package com.quavabex.service.response.unicomresponse;

/**
 * Changshi subscription info. Either data or data2 carries the subscriber. subscriber_info
 * is kept as parsed, so the copy saved with Gson keeps what the server sent.
 */
public class UnicomChangShiInfoBean {
    private DataBean data;
    private Data2Bean data2;

    public final DataBean getData() {
        return data;
    }

    public final Data2Bean getData2() {
        return data2;
    }

    public static final class DataBean {
        /**
         * With the type Object, the parser keeps whatever structure arrived, so a caller must
         * check its runtime type before use.
         */
        private Object subscriber_info;

        public final Object getSubscriber_info() {
            return subscriber_info;
        }
    }

    public static final class Data2Bean {
        private Object subscriber_info;

        public final Object getSubscriber_info() {
            return subscriber_info;
        }
    }
}
