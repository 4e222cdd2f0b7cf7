/*
 * Holds one account row as immutable data: the constructor sets every field once, and the getters
 * only read them.
 */
package com.common.account.bean;

/**
 * One row of the user centre's account list.
 */
public class AccountBindBean {
    private final int iconId;
    private final String type;
    private final String name;
    private final String status;
    /**
     * Set by the user centre to true for every account except the guest one.
     */
    private final boolean bind;
    /**
     * Always false in the rows the user centre builds.
     */
    private final boolean sf;

    public AccountBindBean(int iconId, String type, String name, String status, boolean bind, boolean sf) {
        this.iconId = iconId;
        this.type = type;
        this.name = name;
        this.status = status;
        this.bind = bind;
        this.sf = sf;
    }

    public int getIconId() {
        return iconId;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public boolean isBind() {
        return bind;
    }

    public boolean isSf() {
        return sf;
    }
}
