package com.ralvivik.elfinbook.ui.user.Model;

/**
 * order_no and money are both Strings. money has to be parsed before any arithmetic.
 */
public class ListModel {

    private String order_no;
    private String money;

    public String getMoney() {
        return money;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
