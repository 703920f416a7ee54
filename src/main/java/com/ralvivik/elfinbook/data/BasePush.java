/*
 * Serializable holder for the device fields sent with a push registration: a platform string that
 * starts as "android", a device-info JSON string, a language code, and two tokens that stay null
 * until set. SystemUtils fills the info and language fields from the app instance each time an
 * object is constructed.
 */
package com.ralvivik.elfinbook.data;

import com.ralvivik.EApp;
import com.ralvivik.elfinbook.tools.SystemUtils;

import java.io.Serializable;

// 基础推送信息
public class BasePush implements Serializable {
    private String device = "android";
    /**
     * Computed at construction, so EApp.getInstance() must already be available when a BasePush is
     * created.
     */
    private String device_info = SystemUtils.getDeviceInfoJson(EApp.getInstance());
    private String token;
    private String device_token;
    private String lang = SystemUtils.getLanguageCode(EApp.getInstance());

    public String getDevice() {
        return device;
    }

    public String getDevice_info() {
        return device_info;
    }

    public String getDevice_token() {
        return device_token;
    }

    public String getLang() {
        return lang;
    }

    public String getToken() {
        return token;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
