package account.callback;

import org.json.JSONObject;

public abstract class KvMapCallback implements ServerCallback {


    @Override
    public void serverFail(String code, String msg, String requestUrl) {
        // Failure and offline both reach onError with the request URL or marker, not the server
        // message.
        onError(requestUrl);
    }

    @Override
    public void serverSuccess(JSONObject j, String requestUrl) {
        // A missing kvmap object gives an empty value. A missing key also gives an empty string,
        // the optString default.
        JSONObject lists = j.optJSONObject("kvmap");
        if(lists != null){
            String str = lists.optString(requestUrl);
            onKvResult(requestUrl, str);
        }else {
            onKvResult(requestUrl, "");
        }
    }

    @Override
    public void userOffLine(String marker) {
        onError(marker);
    }


    public abstract void onKvResult(String key, String value);

    public abstract void onError(String message);
}
