/*
 * Serializable bundle of order and payment parameters: order number, pay way, order info, an int
 * amount, a client token, and signing fields for a payment request. Most fields have only getters,
 * and setSign is the one setter, so the other values can only be filled by reflection or
 * deserialization.
 */
package com.ralvivik.elfinbook.ui.user.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayParamsModel implements Serializable {

    private String order_no;
    private String pay_way;
    private String order_info;
    /**
     * An int, so the amount has no fractional part; the unit is not fixed here.
     */
    private int money;
    private String client_token;

    /**
     * A long, unlike the int timestamp in ShareFileInfoModel.
     */
    private long timestamp;
    private String noncestr;
    private String sign;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Gson reads and writes this field under the JSON key "package", which is a Java keyword and
     * cannot be a field name.
     */
    @SerializedName("package")
    private String packageX;


    public String getAppid() {
        return appid;
    }

    public String getClient_token() {
        return client_token;
    }

    public int getMoney() {
        return money;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getOrder_info() {
        return order_info;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPay_way() {
        return pay_way;
    }

    public String getPrepayid() {
        return prepayid;
    }

    /**
     * Same value as getAppid; both accessors read the appid field.
     */
    public String getAppId() {
        return appid;
    }

    /**
     * Returns noncestr, the same field getNoncestr reads.
     */
    public String getNonceStr() {
        return noncestr;
    }

    public long getTimeStamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Includes every field with its value, so any null field prints as "null".
     */
    @Override
    public String toString() {
        return "PayParamsModel{" +
                "order_no='" + order_no + '\'' +
                ", pay_way='" + pay_way + '\'' +
                ", order_info='" + order_info + '\'' +
                ", money=" + money +
                ", client_token='" + client_token + '\'' +
                ", appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", packageX='" + packageX + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp=" + timestamp +
                ", sign='" + sign + '\'' +
                '}';
    }
}
