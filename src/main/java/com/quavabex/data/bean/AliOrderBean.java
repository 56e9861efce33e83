/*
 * Holds an order result in three parts: an error code and message at the top level, an order
 * record in the nested DataBean, and the payment parameters as a single string. The class has no
 * logic of its own, and every member is a plain field with a getter and setter. Whatever fills it
 * decides which fields are set, and fields it never sets keep Java defaults (0 for int, null for
 * String or DataBean). Callers should check data for null before reading the order record.
 */
package com.quavabex.data.bean;

public final class AliOrderBean {

    /**
     * 订单的详细类
     */

    private DataBean data;
    /**
     * Defaults to 0 when never set, so an unset code cannot be told apart from an explicit 0 when
     * deciding success or failure.
     */
    private int err_code;
    private String err_msg;
    /**
     * Kept as one opaque String rather than the structured object used in WxOrderBean. Nothing
     * here parses or checks its contents, so any splitting into keys is left to the caller.
     */
    private String pay_parameters;

    public final DataBean getData() {
        return data;
    }

    public final void setData(DataBean data) {
        this.data = data;
    }

    public final int getErr_code() {
        return err_code;
    }

    public final void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public final String getErr_msg() {
        return err_msg;
    }

    public final void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public final String getPay_parameters() {
        return pay_parameters;
    }

    public final void setPay_parameters(String pay_parameters) {
        this.pay_parameters = pay_parameters;
    }

    /**
     * The order record nested under data. Its fields match WxOrderBean.DataBean one for one,
     * except that this one has no receipt field.
     */
    public static final class DataBean {
        private int id;
        private String order_code;
        private int user_id;
        private int source_id;
        private int source_type;
        /**
         * Cash amounts (this and pay_cash) are held as Strings while gold amounts are ints, so any
         * arithmetic on cash needs parsing first, and the caller must handle a null or non-numeric
         * value.
         */
        private String cash_price;
        private int gold_price;
        private String description;
        private int status;
        private String pay_cash;
        private int pay_gold;
        private int pay_method;
        private String pay_order_id;
        /**
         * Timestamps here are raw Strings with no parsing or format check, and each stays null
         * when never set.
         */
        private String paid_at;
        private String created_at;
        private String updated_at;

        public final int getId() {
            return id;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final String getOrder_code() {
            return order_code;
        }

        public final void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public final int getUser_id() {
            return user_id;
        }

        public final void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public final int getSource_id() {
            return source_id;
        }

        public final void setSource_id(int source_id) {
            this.source_id = source_id;
        }

        public final int getSource_type() {
            return source_type;
        }

        public final void setSource_type(int source_type) {
            this.source_type = source_type;
        }

        public final String getCash_price() {
            return cash_price;
        }

        public final void setCash_price(String cash_price) {
            this.cash_price = cash_price;
        }

        public final int getGold_price() {
            return gold_price;
        }

        public final void setGold_price(int gold_price) {
            this.gold_price = gold_price;
        }

        public final String getDescription() {
            return description;
        }

        public final void setDescription(String description) {
            this.description = description;
        }

        public final int getStatus() {
            return status;
        }

        public final void setStatus(int status) {
            this.status = status;
        }

        public final String getPay_cash() {
            return pay_cash;
        }

        public final void setPay_cash(String pay_cash) {
            this.pay_cash = pay_cash;
        }

        public final int getPay_gold() {
            return pay_gold;
        }

        public final void setPay_gold(int pay_gold) {
            this.pay_gold = pay_gold;
        }

        public final int getPay_method() {
            return pay_method;
        }

        public final void setPay_method(int pay_method) {
            this.pay_method = pay_method;
        }

        public final String getPay_order_id() {
            return pay_order_id;
        }

        public final void setPay_order_id(String pay_order_id) {
            this.pay_order_id = pay_order_id;
        }

        public final String getPaid_at() {
            return paid_at;
        }

        public final void setPaid_at(String paid_at) {
            this.paid_at = paid_at;
        }

        public final String getCreated_at() {
            return created_at;
        }

        public final void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public final String getUpdated_at() {
            return updated_at;
        }

        public final void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}
