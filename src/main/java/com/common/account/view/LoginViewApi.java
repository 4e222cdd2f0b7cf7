package com.common.account.view;

import account.callback.DismissListener;
import account.callback.LoginSession;

import service.BaseService;

/**
 * 登录页面相关api
 */
public interface LoginViewApi  extends BaseService {

    /**
     * “选择登录方式”弹层
     */
    void showLoginSelection(LoginSession session);

    /**
     * 选择登录方式弹窗关闭
     */
    void hideLoginView();

    /**
     * Implementations come from ServiceRegistry through LoginViewHelper. When none is registered,
     * callers fall back to no-UI handling.
     */
    void clearLoginView();

    /**
     * 用户中心弹窗
     */
    void showUserCenter(LoginSession session);

    /**
     * 显示被挤下线弹层
     */
    void showOfflineDialog(LoginSession session);

    /**
     * LoginViewHelper calls this only when its withUi flag is true.
     */
    void showLoading(boolean show);

    /**
     * 展示各种登录状态的弹层
     */
    void showLoginState(String type, DismissListener listener);

    /**
     * 关闭各种登录状态的弹层
     */
    void dismissLoginView();

    /**
     * 账号已存在提示
     */
    void showAccountExists(LoginSession session);
}
