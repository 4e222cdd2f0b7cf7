/*
 * Game-task step that fetches the upgrade configuration and decides from its callback whether to
 * proceed or retry.
 */
package app.gametask;

import com.common.common.utils.LogUtil;
import com.common.route.upgrade.IUpgradeCallBack;

import chain.Retryable;
import helper.MaxSdkManager;

/**
 * 升级弹窗检测拦截器
 */
public class UpgradeShowInterceptor implements GameTask.Interceptor {

    private String logTag = "GameTask-UpgradeShowInterceptor";

    @Override
    public void intercept(Callback callback) {
        MaxSdkManager.fetchUpgradeConfig(new IUpgradeCallBack() {
            @Override
            public void showDialogCallback(int result) {
                LogUtil.log(logTag, "升级弹窗任务结果回调");
                // Result 1 means the config was not obtained. A Retryable callback then retries
                // with a fresh interceptor and proceed is skipped; any other callback or result
                // proceeds.
                if (result == 1) {
                    LogUtil.log(logTag, "升级配置结果未获取到");
                    if (callback instanceof Retryable) {
                        ((Retryable) callback).retry(new UpgradeShowInterceptor());
                        return;
                    }
                }
                callback.proceed();
            }
        });
    }
}
