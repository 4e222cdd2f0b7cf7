/*
 * Game-task step that tells the payment manager the game's first scene has loaded, passing the
 * current Activity, then proceeds. When no live Activity is available the notice is skipped.
 */
package app.gametask;

import com.common.ad.PayManagerTemplate;
import com.common.common.act.v2.ActivityManager;
import com.common.common.act.v2.template.ActivityTemplate;
import com.common.common.utils.LogUtil;

/**
 * 游戏支付第一帧拦截器
 */
public class PayFirstSceneInterceptor implements GameTask.Interceptor {

    @Override
    public void intercept(Callback callback) {
        ActivityTemplate scene = ActivityManager.getInstance().getCurrentScene();
        // A finishing Activity counts as unavailable.
        if (null != scene && null != scene.getAct() && !scene.getAct().isFinishing()) {
            // 通知支付模块游戏第一帧已加载
            PayManagerTemplate.getInstance().initInGameFirstSceneLoadEnd(scene.getAct());
            LogUtil.log("GameTask-PayGameFirstSceneInterceptor", "游戏第一帧调用，通知支付");
        } else {
            LogUtil.log("GameTask-PayGameFirstSceneInterceptor", "支付第一帧前置条件不满足,结果直接回调");
        }
        callback.proceed();
    }
}
