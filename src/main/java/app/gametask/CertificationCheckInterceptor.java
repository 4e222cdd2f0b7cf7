/*
 * Game-task step that starts the real-name certification check on the current scene's Activity
 * when it exists and is not finishing. It skips the check when the CERTIFICATION_BY_GAME flag says
 * the game controls that timing. Every path proceeds without waiting for the check's result.
 */
package app.gametask;

import com.common.common.AdsPayConstants;
import com.common.common.act.v2.ActivityManager;
import com.common.common.act.v2.template.ActivityTemplate;
import com.common.common.utils.LogUtil;

import helper.CertificationHelper;

/**
 * 实名认证检测拦截器
 */
public class CertificationCheckInterceptor implements GameTask.Interceptor {

    @Override
    public void intercept(Callback callback) {
        // 游戏自主控制实名显示时机时直接回调
        if (AdsPayConstants.getAdsBoolean("CERTIFICATION_BY_GAME", false)) {
            LogUtil.log("GameTask-CertificationCheckInterceptor", "游戏自主控制显示实名时机，任务结果直接回调");
            callback.proceed();
            return;
        }
        // 检测实名认证
        ActivityTemplate scene = ActivityManager.getInstance().getCurrentScene();
        if (null != scene && null != scene.getAct() && !scene.getAct().isFinishing()) {
            CertificationHelper.startCheck(scene.getAct());
            LogUtil.log("GameTask-CertificationCheckInterceptor", "开始检测实名认证结果回调");
        } else {
            LogUtil.log("GameTask-CertificationCheckInterceptor", "实名认证前置条件不满足，任务结果直接回调");
        }
        callback.proceed();
    }

}
