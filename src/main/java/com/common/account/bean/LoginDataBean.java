package com.common.account.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * The logged-in user: id, token, profile and the accounts bound to the user.
 */
public class LoginDataBean {
    private String userId;
    private String token;
    private UserInfo userInfo;
    private List<LoginAccountInfo> accountInfo;

    public static class UserInfo {
        private String nickName;
        private boolean visitorFlag;

        public String getNickName() {
            return nickName;
        }

        public boolean isVisitorFlag() {
            return visitorFlag;
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<LoginAccountInfo> getAccountInfo() {
        return accountInfo;
    }

    /**
     * The user as JSON: what the game receives and what is stored.
     */
    public String getLoginBeanJson() {
        return new Gson().toJson(this);
    }
}
