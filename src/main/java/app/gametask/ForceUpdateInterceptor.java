/*
 * Game-task step that runs the upgrade check on the current scene's Activity. The task proceeds
 * once the check reports through its dialog callback, or at once when no scene or Activity is
 * available.
 */
package app.gametask;

import com.common.common.act.v2.ActivityManager;
import com.common.common.act.v2.template.ActivityTemplate;
import com.common.common.utils.LogUtil;
import com.common.route.upgrade.IUpgradeCallBack;

import helper.UpgradeHelper;

/**
 * 强制更新检测拦截器
 */
public class ForceUpdateInterceptor implements GameTask.Interceptor {


    @Override
    public void intercept(Callback callback) {
        ActivityTemplate scene = ActivityManager.getInstance().getCurrentScene();
        if (null != scene && null != scene.getAct()) {
            UpgradeHelper.checkUpgrade(scene.getAct(), new IUpgradeCallBack() {
                @Override
                public void showDialogCallback(int result) {
                    // The result value is not inspected, so any callback continues the task.
                    callback.proceed();
                }
            });
        } else {
            LogUtil.log("GameTask-ForceUpdateCheckInterceptor", "强制升级检测前置条件不满足，任务结果直接回调");
            callback.proceed();
        }
    }


}
