/*
 * Holds one app entry as three strings, a package name, a display name and a logo; each is set and
 * read through plain accessors with no checks.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold;

public class AppList {

    private String packagename;
    private String name;
    private String logo;

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
