/*
 * Stand-in for the maker's channel login module (a sign-in service, not rebuilt): it keeps the
 * login flag it is given.
 */
package com.wedobest.dbtlogin;

public class LoginHelper {
    private static boolean loginFlag;

    public static void setLoginFlag(boolean flag) {
        loginFlag = flag;
    }
}
