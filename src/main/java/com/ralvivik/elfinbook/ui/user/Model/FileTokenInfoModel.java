/*
 * Plain data holder for an upload token, a key, a public flag kept as a string, and a base URL; it
 * has no logic, so fields read back exactly as set, or null when never set.
 */
package com.ralvivik.elfinbook.ui.user.Model;

public class FileTokenInfoModel {

    private String uploadToken;
    private String key;
    private String is_public;
    private String baseUrl;


    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getIs_public() {
        return is_public;
    }

    public String getKey() {
        return key;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setIs_public(String is_public) {
        this.is_public = is_public;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }
}
