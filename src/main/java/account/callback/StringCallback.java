package account.callback;

/**
 * Every method receives the path, so one instance can tell several requests apart.
 */
public interface StringCallback {

    void onResult(String path, String result);

    void onFailure(String path);
    void onOffline(String path);

    void onError(String path);




}
