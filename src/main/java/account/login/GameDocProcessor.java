package account.login;

import com.common.account.utils.AccountHelper;
import com.common.account.utils.AccountRequest;

import account.callback.KvMapCallback;
import account.callback.StringCallback;

/**
 * 游戏文档数据处理器
 * 管理游戏数据的上传和下载操作
 */
public class GameDocProcessor {
    private GameDocProcessor() {
    }

    private static class GameDocProcessorHolder {
        private static final GameDocProcessor INSTANCE = new GameDocProcessor();
    }

    /**
     * 获取单例实例
     * 
     * 线程安全的单例实现
     *
     * @return GameDocProcessor单例实例
     */
    public static GameDocProcessor getInstance() {
        return GameDocProcessorHolder.INSTANCE;
    }

    /**
     * 日志输出方法
     * 
     * 统一的日志前缀
     *
     * @param msg 日志消息
     */
    private void log(String msg) {
        AccountHelper.log( "GameDocProcessor ---" + msg);
    }

    /**
     * 上传游戏信息到服务器
     * 
     * 检查用户登录状态后执行上传操作
     *
     * @param key 数据键
     * @param value 数据值
     * @param kvResultCallback 键值操作结果回调
     */
    public void uploadGameInfo(String key, String value, StringCallback kvResultCallback) {
        log(" 上传游戏信息");
        // State 1 needs a token and user info held in memory. A token restored only from storage
        // gives state 2 and is refused, and onUploadFailed then receives the key itself synchronously.
        if (AccountProcessor.getInstance().getLoginState() != 1) {
            log(" 用户未登录成功,上传游戏信息失败");
            kvResultCallback.onUploadFailed(key);
            return;
        }

        // Server errors pass their data to onUploadFailed.
        AccountRequest.getInstance().uploadGameData(key, value, new KvMapCallback() {

            @Override
            public void onKvResult(String key, String value) {
                kvResultCallback.onUploaded(key);
            }

            @Override
            public void onError(String key) {
                kvResultCallback.onUploadFailed(key);
            }
        });
    }

    /**
     * 下拉游戏信息从服务器
     * 
     * 检查用户登录状态后获取指定游戏数据
     *
     * @param key 数据键
     * @param kvResultCallback 键值操作结果回调
     */
    public void fetchGameInfo(String key, StringCallback kvResultCallback) {
        log(" 下拉游戏信息 " + key);
        // Same login gate as upload. onDownloadFailed receives the key when refused, and the server's data
        // otherwise.
        if (AccountProcessor.getInstance().getLoginState() != 1) {
            log(" 用户未登录成功，信息获取失败");
            kvResultCallback.onDownloadFailed(key);
            return;
        }
        AccountRequest.getInstance().fetchGameData(key, new KvMapCallback() {

            @Override
            public void onKvResult(String key, String value) {
                kvResultCallback.onDownloaded(key, value);
            }

            @Override
            public void onError(String key) {
                kvResultCallback.onDownloadFailed(key);
            }
        });
    }
}
