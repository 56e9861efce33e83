/*
 * Holds an order result in three parts: an error code and message, the order record in DataBean,
 * and a structured PayParametersBean. The Gson annotation on packageX shows the class is read by
 * Gson, which writes fields directly by reflection. So the getters and setters play no part in
 * parsing, and field names are what bind to JSON keys; renaming a field changes which key it
 * reads. Absent keys leave Java defaults, so data or pay_parameters may be null. Unlike
 * AliOrderBean, it has structured parameters and an extra receipt field.
 */
package com.quavabex.data.bean;

import com.google.gson.annotations.SerializedName;

public final class WxOrderBean {
    /**
     * Null when the result carries no order record, so check it before reading DataBean fields.
     */
    private DataBean data;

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

    public final PayParametersBean getPay_parameters() {
        return pay_parameters;
    }

    public final void setPay_parameters(PayParametersBean pay_parameters) {
        this.pay_parameters = pay_parameters;
    }

    /**
     * These fields are declared after their accessors, which Java allows. err_code stays 0 when
     * its key is absent, so an unset code reads the same as an explicit 0.
     */
    private int err_code;
    private String err_msg;
    private PayParametersBean pay_parameters;

    /**
     * Has the same order fields as AliOrderBean.DataBean plus receipt. Cash amounts are Strings
     * and gold amounts are ints, so parse cash values before doing arithmetic on them.
     */
    public static final class DataBean {

        private int id;
        private String order_code;
        private int user_id;
        private int source_id;
        private int source_type;
        private String cash_price;
        private int gold_price;
        private String description;
        private int status;
        private String pay_cash;
        private int pay_gold;
        private int pay_method;
        private String pay_order_id;
        /**
         * Only this order record carries receipt, and it stays null when the source has no such
         * key.
         */
        private String receipt;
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

        public final String getReceipt() {
            return receipt;
        }

        public final void setReceipt(String receipt) {
            this.receipt = receipt;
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

    /**
     * Payment parameters held as separate String fields, each kept exactly as received with no
     * check or conversion. Nothing here builds or verifies sign.
     */
    public static final class PayParametersBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a reserved word in Java, so no field can take that name. This annotation
         * makes Gson read and write the JSON key package into packageX. Without it, Gson would
         * look for a key named packageX and this field would stay null.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * A String rather than a number, so Gson reads a numeric JSON value as its text, and no
         * time arithmetic happens here.
         */
        private String timestamp;
        private String sign;

        public final String getAppid() {
            return appid;
        }

        public final void setAppid(String appid) {
            this.appid = appid;
        }

        public final String getPartnerid() {
            return partnerid;
        }

        public final void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public final String getPrepayid() {
            return prepayid;
        }

        public final void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public final String getPackageX() {
            return packageX;
        }

        public final void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public final String getNoncestr() {
            return noncestr;
        }

        public final void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public final String getTimestamp() {
            return timestamp;
        }

        public final void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public final String getSign() {
            return sign;
        }

        public final void setSign(String sign) {
            this.sign = sign;
        }
    }
}
