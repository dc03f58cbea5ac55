// Stand-in for the notification library's settings: what the app's notification shows.
package com.android.air.config;

public class NotificationConfig {
    private boolean debug;
    private String title;
    private String content;
    private int icon;
    private Class<?> targetActivity;
    private String channelName;
    private String appName;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Class<?> getTargetActivity() {
        return targetActivity;
    }

    public void setTargetActivity(Class<?> targetActivity) {
        this.targetActivity = targetActivity;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
