/*
 * Three-way server response contract; every method carries the request's marker.
 */
package account.callback;

import org.json.JSONObject;

public interface ServerCallback {

    void serverFail(String code, String msg, String marker);

    void serverSuccess(JSONObject json, String marker);

    void userOffLine(String marker);

}
