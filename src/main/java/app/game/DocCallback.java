/*
 * Passes the results of game data uploads and downloads to the game through
 * GameCallbackDispatcher, with 1 for success and 0 for failure. Each event is also logged with a
 * fixed prefix through AccountHelper. GameAccountApi hands this one instance to GameDocProcessor
 * for every request.
 */
package app.game;

import com.common.account.utils.AccountHelper;
import com.common.game.GameCallbackDispatcher;

import account.callback.StringCallback;

/**
 * One shared instance serves every upload and download, so it keeps no per-request state.
 */
public class DocCallback implements StringCallback {

    public static DocCallback getInstance() {
        return DocSingletonHolder.INSTANCE;
    }

    /**
     * The holder class delays creating the instance until getInstance first touches it, and JVM
     * class initialization makes that creation happen once.
     */
    private static class DocSingletonHolder {
        private static final DocCallback INSTANCE = new DocCallback();
    }

    private DocCallback() {
    }

    @Override
    public void onDownloaded(String key, String value) {
        logDebug("回调游戏： 下载用户数据成功 key:" + key);
        GameCallbackDispatcher.notifyDocDownload(1, key, value);
    }

    @Override
    public void onUploadFailed(String key) {
        logDebug("回调游戏： 上传用户数据失败 key:" + key);
        GameCallbackDispatcher.notifyDocUpload(0, key);
    }

    /**
     * 游戏上传场景特有的回调
     *
     * @param key 数据 key
     */
    @Override
    public void onUploaded(String key) {
        logDebug("回调游戏： 上传用户数据成功 key:" + key);
        GameCallbackDispatcher.notifyDocUpload(1, key);
    }

    /**
     * 游戏下载场景特有的回调
     *
     * @param key 数据 key
     */
    @Override
    public void onDownloadFailed(String key) {
        logDebug("回调游戏： 下载用户数据失败 key:" + key);
        // A failed download still passes a value, an empty string, so the game receives the same
        // three arguments as on success.
        GameCallbackDispatcher.notifyDocDownload(0, key, "");
    }

    protected void logDebug(String msg) {
        AccountHelper.log("V3GameDocCallback ---" + msg);
    }
}
