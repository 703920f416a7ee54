/*
 * Envelope holding a string code, a message and a nested DataBean. DataBean carries string flags,
 * an int flag, a LastVersionBean, an app version string and four lists: AppletBean entries,
 * integer thresholds, and start and end strings. All members are plain fields with accessors, so
 * nothing is derived or validated, and absent parts stay null, or zero for originFlag.
 */
package com.ralvivik.elfinbook.ui.user.Model;

import java.util.List;

public class NewVersion {

    /**
     * Kept as a String, so checks against a status need string comparison with equals.
     */
    private String code;
    private String message;
    /**
     * Null when never set; every nested value is reached through it, so check it first.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * These three flags are strings, unlike originFlag, so their values are compared as text.
         */
        private String iosAuth;
        private String syncFlag;
        private String logFlag;

        /**
         * An int defaults to 0 when never set, so an absent value cannot be told apart from an
         * explicit 0.
         */
        private int originFlag;
        private LastVersionBean lastVersion;
        private String appVersion;
        /**
         * The list getters below return the stored list itself, not a copy, so changes made
         * through them alter this object.
         */
        private List<AppletBean> appletList;
        /**
         * With Integer elements an entry can be null, and unboxing a null entry to int throws
         * NullPointerException.
         */
        private List<Integer> colorThreshold;
        /**
         * startSymbol and endSymbol are separate lists; nothing here keeps their sizes equal or
         * pairs their entries.
         */
        private List<String> startSymbol;
        private List<String> endSymbol;

        public String getIosAuth() {
            return iosAuth;
        }

        public void setIosAuth(String iosAuth) {
            this.iosAuth = iosAuth;
        }

        public String getSyncFlag() {
            return syncFlag;
        }

        public void setSyncFlag(String syncFlag) {
            this.syncFlag = syncFlag;
        }

        public String getLogFlag() {
            return logFlag;
        }

        public void setLogFlag(String logFlag) {
            this.logFlag = logFlag;
        }

        public int getOriginFlag() {
            return originFlag;
        }

        public void setOriginFlag(int originFlag) {
            this.originFlag = originFlag;
        }

        public LastVersionBean getLastVersion() {
            return lastVersion;
        }

        public void setLastVersion(LastVersionBean lastVersion) {
            this.lastVersion = lastVersion;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public List<AppletBean> getAppletList() {
            return appletList;
        }

        public void setAppletList(List<AppletBean> appletList) {
            this.appletList = appletList;
        }

        public List<Integer> getColorThreshold() {
            return colorThreshold;
        }

        public void setColorThreshold(List<Integer> colorThreshold) {
            this.colorThreshold = colorThreshold;
        }

        public List<String> getStartSymbol() {
            return startSymbol;
        }

        public void setStartSymbol(List<String> startSymbol) {
            this.startSymbol = startSymbol;
        }

        public List<String> getEndSymbol() {
            return endSymbol;
        }

        public void setEndSymbol(List<String> endSymbol) {
            this.endSymbol = endSymbol;
        }

        /**
         * Four strings, device, version, desc and url, with plain accessors; version is text, so
         * ordering two versions needs parsing outside this class.
         */
        public static class LastVersionBean {

            private String device;
            private String version;
            private String desc;
            private String url;

            public String getDevice() {
                return device;
            }

            public void setDevice(String device) {
                this.device = device;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One list entry of five strings; the class does no checks, so a path or icon may be null
         * or empty.
         */
        public static class AppletBean {

            private String appId;
            private String icon;
            private String name;
            private String path;
            private String userName;

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }
    }
}
