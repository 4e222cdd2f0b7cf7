package com.common.account.bean;

/**
 * The drawable a login type shows on the login page.
 */
public class IconBean {
    private final String iconName;

    public IconBean(String iconName) {
        this.iconName = iconName;
    }

    public String getIconName() {
        return iconName;
    }
}
