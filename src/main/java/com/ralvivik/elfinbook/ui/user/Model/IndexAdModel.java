/*
 * Groups three independent entries, boot, main and side, each a separate static nested class with
 * the same seven string fields and plain accessors. The three types share no common parent, so
 * code handling more than one must treat each type separately or copy fields across. Any entry
 * never set stays null, so readers must check the getter result before use.
 */
package com.ralvivik.elfinbook.ui.user.Model;

public class IndexAdModel {

    /**
     * Typed as SplashBean, although its accessors are named getBoot and setBoot.
     */
    private SplashBean boot;
    private MainBean main;
    private SideBean side;

    public MainBean getMain() {
        return main;
    }

    public SplashBean getBoot() {
        return boot;
    }

    public SideBean getSide() {
        return side;
    }

    public void setMain(MainBean main) {
        this.main = main;
    }

    public void setBoot(SplashBean boot) {
        this.boot = boot;
    }

    public void setSide(SideBean side) {
        this.side = side;
    }

    /**
     * Entry type for the main field; it has the same shape as SplashBean and SideBean but cannot
     * be used in their place.
     */
    public static class MainBean {

        /**
         * Held as text, so using it as a number requires parsing and must handle null or
         * non-numeric values.
         */
        private String duration;

        /**
         * Also text; any comparison against the current time needs parsing in a format this class
         * does not define.
         */
        private String end_time;

        private String id;

        private String image_url;

        /**
         * Free-form string; this class puts no limit on its values.
         */
        private String open_mode;

        private String type;

        /**
         * Kept separate from image_url; neither is checked for format here.
         */
        private String url;

        public String getDuration() {
            return duration;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getId() {
            return id;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getOpen_mode() {
            return open_mode;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setOpen_mode(String open_mode) {
            this.open_mode = open_mode;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }


    /**
     * Entry type for the boot field, with the same fields as MainBean.
     */
    public static class SplashBean {

        /**
         * As in MainBean, stored as text rather than as a number.
         */
        private String duration;

        private String end_time;

        private String id;

        private String image_url;

        private String open_mode;

        private String type;

        private String url;

        public String getDuration() {
            return duration;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getId() {
            return id;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getOpen_mode() {
            return open_mode;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setOpen_mode(String open_mode) {
            this.open_mode = open_mode;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Entry type for the side field, matching MainBean field for field.
     */
    public static class SideBean {

        private String duration;

        private String end_time;

        private String id;

        private String image_url;

        private String open_mode;

        private String type;

        private String url;

        public String getDuration() {
            return duration;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getId() {
            return id;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getOpen_mode() {
            return open_mode;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setOpen_mode(String open_mode) {
            this.open_mode = open_mode;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
