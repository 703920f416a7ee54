/*
 * Plain holder for the state of a writing pad edit: which device and platform last edited it and
 * when, plus the on-screen width, height and scale. It does no checks or conversions, so numbers
 * default to zero and strings to null until set.
 */
package com.ralvivik.elfinbook.data;

public class WritingPadInfo {

    private String editDeviceName;
    private String editDeviceToken;
    private String editPlatform;
    /**
     * A plain long; this class does not fix its unit or epoch.
     */
    private long editTime;
    private int heightInScreen;
    /**
     * Scale is a float kept apart from the int width and height, so any scaled size is computed by
     * the caller.
     */
    private float scale;
    private int widthInScreen;

    public String getEditDeviceName() {
        return editDeviceName;
    }

    public String getEditDeviceToken() {
        return editDeviceToken;
    }

    public String getEditPlatform() {
        return editPlatform;
    }

    public long getEditTime() {
        return editTime;
    }

    public int getHeightInScreen() {
        return heightInScreen;
    }

    public float getScale() {
        return scale;
    }

    public int getWidthInScreen() {
        return widthInScreen;
    }

    public void setEditDeviceName(String editDeviceName) {
        this.editDeviceName = editDeviceName;
    }

    public void setEditDeviceToken(String editDeviceToken) {
        this.editDeviceToken = editDeviceToken;
    }

    public void setEditPlatform(String editPlatform) {
        this.editPlatform = editPlatform;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public void setHeightInScreen(int heightInScreen) {
        this.heightInScreen = heightInScreen;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setWidthInScreen(int widthInScreen) {
        this.widthInScreen = widthInScreen;
    }
}
