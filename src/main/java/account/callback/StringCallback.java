package account.callback;

/**
 * Every method receives the key, so one instance can tell several requests apart.
 */
public interface StringCallback {

    void onDownloaded(String key, String value);

    void onUploadFailed(String key);
    void onUploaded(String key);

    void onDownloadFailed(String key);




}
