package com.common.route.ranklist;

/**
 * The result of one rank-list call: its text on success, a code and message on failure.
 */
public interface IRanklistCallback {

    void onSuccess(String result);

    void onFail(String code, String msg);
}
