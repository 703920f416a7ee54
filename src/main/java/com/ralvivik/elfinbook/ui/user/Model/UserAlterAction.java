/*
 * Defines eight String codes, "1" through "8", one per account change action; as Strings they are
 * matched with equals.
 */
package com.ralvivik.elfinbook.ui.user.Model;

/**
 * Holds only static constants; the class has no instance state or behavior.
 */
public class UserAlterAction {
    /**
     * 修改密码
     */
    public static final String USER_ALTER_PSD = "1";
    /**
     * 修改昵称
     */
    public static final String USER_ALTER_NICKNAME = "2";
    /**
     * 绑定手机号
     */
    public static final String USER_ALTER_BIND_NUM = "3";
    /**
     * 修改绑定手机号
     */
    public static final String USER_ALTER_ALTER_NUM = "4";
    /**
     * 绑定邮箱
     */
    public static final String USER_ALTER_BIND_EMAIL = "5";
    /**
     * 修改邮箱
     */
    public static final String USER_ALTER_ALTER_EMAIL = "6";
    /**
     * 解除绑定手机号
     */
    public static final String USER_ALTER_UNBIND_PHONE = "7";
    /**
     * 解除绑定邮箱
     */
    public static final String USER_ALTER_UNBIND_EMAIL = "8";
}
