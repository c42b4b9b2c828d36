/*
 * Plain bean for one installed app: its display name, its package name, its icon as PNG Base64
 * text and a selected flag. The picker writes name, packageName and icon into the saved JSON when
 * the user confirms.
 */
package com.galbemex.uniplugin_launcher;

/**
 * One app in the picker and in the saved list. fastjson writes and reads it through the no-arg
 * constructor and the getters and setters.
 */
public class AppInfo {
    public String name;
    /**
     * This is the app's identity: the saved list looks up, replaces and removes entries by this
     * value and ignores the name.
     */
    public String packageName;
    // 图标：PNG 的 Base64 字符串
    public String icon;
    // 是否选中
    public boolean click;

    public AppInfo() {
    }

    public AppInfo(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean getClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
