/*
 * Keeps one process-wide copy of the login token, user id and user data bean. Each value is read
 * lazily, first from memory, then SharedPreferences, then the LoginInfoCache map. saveLoginResult
 * writes a new login result into memory and storage and then empties LoginInfoCache.
 * clearLoginInfo wipes memory, storage and that cache together. getLoginState, getUserInfoBean and
 * getUserInfoJson all check getToken first, so without a token they report no user even when user
 * data is stored.
 */
package account.login;

import android.text.TextUtils;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDataBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.AccountHelper;
import com.common.account.utils.LoginInfoCache;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息数据管理器
 * 负责用户登录状态和信息的持久化存储与检索
 */
public class AccountProcessor {
    private AccountProcessor() {

    }

    private static class AccountProcessorHolder {
        /**
         * The holder class is initialised by the JVM on the first getInstance call, so the
         * instance is created lazily exactly once.
         */
        private static final AccountProcessor INSTANCE = new AccountProcessor();
    }

    /**
     * 获取单例实例
     * 
     * 线程安全的单例实现，使用静态内部类模式
     *
     * @return AccountProcessor单例实例
     */
    public static AccountProcessor getInstance() {
        return AccountProcessorHolder.INSTANCE;
    }

    /**
     * 日志输出方法
     * 
     * 统一的日志前缀
     *
     * @param msg 日志消息
     */
    private void log(String msg) {
        AccountHelper.log( "AccountProcessor ---" + msg);
    }

    private String token;
    private String userId;
    /**
     * Only saveLoginResult sets this and only clearLoginInfo nulls it. getUserInfoBean parses
     * stored JSON without assigning it here, so after a restart with a stored token getLoginState
     * reports 2 until a new login result is saved.
     */
    private LoginDataBean userInfo;

    /**
     * Loads the stored user's id at start, so the first saved login result is compared with it.
     */
    public void init() {
        // getUserId caches the id in userId. Without this call, the first saveLoginResult would
        // find userId empty and read it from the newly assigned userInfo, comparing the new id
        // with itself.
        log("init userId: " + getUserId());
    }
    /**
     * Recomputed on every saveLoginResult; false until the first one.
     */
    private boolean sameUser = false;

    /**
     * 获取用户Token
     * 
     * 依次从内存、SharedPreferences和jh登录信息中读取
     *
     * @return 保存的token，如果不存在则返回空
     */
    public String getToken() {
        // Null and "" both count as missing, so the lookup repeats on every call until some source
        // yields a non-empty token.
        if (TextUtils.isEmpty(token)) {
            // 从本地缓存获取
            token = SharedPreferencesUtil.getInstance().getString(  "dbt_login_token","");
            if (TextUtils.isEmpty(token)) {
                // 从jh登录中获取
                Object tokenObj = LoginInfoCache.getInstance().getInfoMap().get("token");
                if (tokenObj!=null){
                    // The cache map holds plain objects, so any value type is turned into text
                    // with toString.
                    token = tokenObj.toString();
                }
            }
        }
        // May be null or empty when no source has a token.
        return token;
    }

    /**
     * 获取用户登录状态
     * 
     * 综合检查token和用户信息判断登录状态
     *
     * @return 0-未登录, 1-已登录, 2-有token但无用户信息
     */
    public int getLoginState() {
        String token = getToken();
        // For example, a token in storage with userInfo still null gives 2, not 1.
        if (!TextUtils.isEmpty(token) && userInfo != null) {
            return 1;
        } else if (!TextUtils.isEmpty(token)) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 获取用户登录信息列表
     * 
     * 从用户信息中提取账户列表数据
     *
     * @return 账户信息列表
     */
    public List<LoginAccountInfo> getAccountInfoList() {
        if (userInfo != null) {
            return userInfo.getAccountInfo();
        }
        return new ArrayList<>();
    }

    /**
     * 获取用户ID
     * 
     * 在userId为空时从用户信息和jh登录信息中获取
     *
     * @return 用户ID
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            LoginDataBean userInfoBean = getUserInfoBean();
            if (userInfoBean != null) {
                userId = userInfoBean.getUserId();
            }
            // When both sources have an id, this map value overwrites the one taken from the bean.
            Object userIdObj = LoginInfoCache.getInstance().getInfoMap().get("userId");
            if (userIdObj != null) {
                userId = userIdObj.toString();
            }
        }
        return userId;
    }

    /**
     * 清除登录缓存
     * 
     * 调用登出、注销等接口后清除本地存储的登录信息
     */
    public void clearLoginInfo() {
        log("清除登录信息");
        SharedPreferencesUtil.getInstance().removeSharePrefParam("login_user_info_current");
        SharedPreferencesUtil.getInstance().setString("dbt_login_userInfo", "");
        userInfo = null;
        token = null;
        userId = null;
        // The cache is emptied and the stored token set to "", so the next getToken finds nothing
        // in any source.
        LoginInfoCache.getInstance().clear();
        SharedPreferencesUtil.getInstance().setString("dbt_login_token", "");
    }

    /**
     * 获取用户信息数据对象
     * 
     * 优先从内存获取，内存为空时从缓存文件获取
     *
     * @return 登录信息Bean对象
     */
    public LoginDataBean getUserInfoBean() {
        log("getUsrInfoDataBean : " + userInfo);
        String token = getToken();
        if (TextUtils.isEmpty(token)) {
            // Without a token this returns null even if userInfo is still in memory.
            return null;
        }
        if (userInfo != null) {
            return userInfo;
        }
        String userInfoStr = SharedPreferencesUtil.getInstance().getString(  "dbt_login_userInfo", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            // A new bean is parsed on each call and not kept in userInfo; Gson throws on malformed
            // JSON.
            return new Gson().fromJson(userInfoStr, LoginDataBean.class);
        }
        return null;
    }

    /**
     * 最近一次保存的登录结果是否与之前的用户ID一致
     *
     * @return 是否为同一用户
     */
    public boolean isSameUser() {
        return sameUser;
    }

    /**
     * 获取用户信息JSON字符串
     * 
     * 优先从内存获取，内存为空时从缓存文件获取
     *
     * @return 用户信息JSON字符串
     */
    public String getUserInfoJson() {
        log("getUsrInfo : " + userInfo);
        if (TextUtils.isEmpty(getToken())) {
            return "";
        }
        if (userInfo != null) {
            return userInfo.getLoginBeanJson();
        }
        return SharedPreferencesUtil.getInstance().getString(  "dbt_login_userInfo", "");
    }

    /**
     * 保存登录结果信息
     * 
     * 保存到内存和缓存文件，同时更新用户ID等信息
     *
     * @param loginResultBean 登录结果Bean
     */
    public void saveLoginResult(LoginResultBean loginResultBean) {
        userInfo = loginResultBean.getData();
        log(" 更新用户信息: " + userInfo);
        // getUserId runs before userId is updated below, so it compares the previously held id
        // with the new one. A null result gives false.
        sameUser = userInfo != null && TextUtils.equals(getUserId(), userInfo.getUserId());
        if (userInfo != null) {
            // A result without a token keeps the old token and userId, but userInfo and the stored
            // JSON are still replaced.
            if (!TextUtils.isEmpty(userInfo.getToken())) {
                // 同步更新内存中的 token 和 userId
                this.token = userInfo.getToken();
                this.userId = userInfo.getUserId();
                SharedPreferencesUtil.getInstance().setString(  "dbt_login_token", userInfo.getToken());
            }
            SharedPreferencesUtil.getInstance().setString(  "dbt_login_userInfo", userInfo.getLoginBeanJson());
        }

        // Set even when the result carries no data.
        SharedPreferencesUtil.getInstance().setBoolean("account_login3_success", true);

        // Emptied last, so later getToken and getUserId calls fall back only to memory and
        // SharedPreferences.
        LoginInfoCache.getInstance().clear();
    }

}
