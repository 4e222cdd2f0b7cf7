/*
 * Adapts ServerCallback to single-key lookups. A successful response is read from its kvmap object
 * under the marker and passed to onKvResult, while failures and offline both reach onError.
 */
package account.callback;

import org.json.JSONObject;

public abstract class KvMapCallback implements ServerCallback {


    @Override
    public void serverFail(String code, String msg, String marker) {
        // Failure and offline both reach onError with the marker, not the server message.
        onError(marker);
    }

    @Override
    public void serverSuccess(JSONObject json, String marker) {
        JSONObject kvmap = json.optJSONObject("kvmap");
        // A missing kvmap, or a missing key (optString then gives ""), still ends in onKvResult
        // with an empty value, never in onError.
        if(kvmap != null){
            String value = kvmap.optString(marker);
            onKvResult(marker, value);
        }else {
            onKvResult(marker, "");
        }
    }

    @Override
    public void userOffLine(String marker) {
        onError(marker);
    }


    public abstract void onKvResult(String key, String value);

    public abstract void onError(String key);
}
