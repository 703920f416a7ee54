/*
 * Serializable data holder for automatic payment parameters: an external agreement number, order
 * info text and an int pay way, each with a plain getter and setter and no checks. Unset strings
 * stay null, and payWay stays 0.
 */
package com.ralvivik.elfinbook.ui.user.countryPicker;

import java.io.Serializable;

/**
 * 自动支付参数实体
 */
public class AutoPayParamsModel implements Serializable {
    private String externalAgreementNo;

    private String orderInfo;

    private int payWay;

    public String getExternalAgreementNo() {
        return externalAgreementNo;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setExternalAgreementNo(String externalAgreementNo) {
        this.externalAgreementNo = externalAgreementNo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }
}
