package com.weltaria.common.login;

/**
 * A signed-in player as the game sees it.
 */
public class UserInfo {
    public String userId;
    public String userName;
    public String nickName;
    public String icon;
}
