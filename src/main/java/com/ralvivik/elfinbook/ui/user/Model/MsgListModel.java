package com.ralvivik.elfinbook.ui.user.Model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One message of the message list, also the extras of a push notification. type selects how it
 * opens ("1", "2", "6", "7" through the router by appUrl or url; "3" to "5" as a web page);
 * timestamp is in seconds.
 */
@Keep
public class MsgListModel implements Serializable {

    private String newsid;
    private String title;
    private String content;
    private String timestamp;
    private String type;
    private Object url;
    private String appUrl;

    public String getNewsid() {
        return newsid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public Object getUrl() {
        return url;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
