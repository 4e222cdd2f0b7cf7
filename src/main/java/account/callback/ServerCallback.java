package account.callback;

import org.json.JSONObject;

/**
 * Request outcomes: failure with code and message, success with JSON, or user offline.
 */
public interface ServerCallback {

    void serverFail(String code, String msg, String requestUrl);

    void serverSuccess(JSONObject j, String requestUrl);

    void userOffLine(String marker);

}
