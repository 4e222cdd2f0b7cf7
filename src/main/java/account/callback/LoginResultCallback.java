/*
 * Turns raw server callbacks into login outcomes. A successful JSON body is mapped by Gson into
 * LoginResultBean and passed to onSuccess, server failures go to onFail, and offline goes to
 * offLine.
 */
package account.callback;

import com.common.account.bean.LoginResultBean;
import com.google.gson.Gson;

import org.json.JSONObject;

public abstract class LoginResultCallback implements ServerCallback {

    @Override
    public void serverFail(String code, String msg, String marker) {
        onFail(msg, code);
    }

    @Override
    public void serverSuccess(JSONObject json, String marker) {
        // Any mapping exception becomes onFail with code "1000", so subclasses see a parse error
        // as an ordinary failure.
        try {
            LoginResultBean response = new Gson().fromJson(json.toString(), LoginResultBean.class);
            onSuccess(response);
        } catch (Exception e) {
            onFail("json Exception", "1000");
        }
    }

    @Override
    public void userOffLine(String marker) {
        offLine();
    }


    public abstract void onSuccess(LoginResultBean result);

    public abstract void onFail(String msg, String code);

    public abstract void offLine();

}
