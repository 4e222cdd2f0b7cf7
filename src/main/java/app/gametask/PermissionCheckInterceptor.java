/*
 * Game-task step that runs the permission check on the current scene's Activity. The task
 * continues only when the checker calls back, so it waits for the permission flow. Without a scene
 * or Activity it proceeds straight away.
 */
package app.gametask;

import com.common.common.act.v2.ActivityManager;
import com.common.common.act.v2.template.ActivityTemplate;
import com.common.common.permission.PermissionCallback;
import com.common.common.permission.PermissionChecker;
import com.common.common.utils.LogUtil;

/**
 * 权限检测拦截器
 */
public class PermissionCheckInterceptor implements GameTask.Interceptor {

    @Override
    public void intercept(Callback callback) {
        ActivityTemplate scene = ActivityManager.getInstance().getCurrentScene();
        if (null != scene && null != scene.getAct()) {
            PermissionChecker.check(scene.getAct(), new PermissionCallback() {
                @Override
                public void onResult() {
                    LogUtil.log("GameTask-PermissionCheckInterceptor", "权限检测任务结果回调");
                    // The task waits because it proceeds here, inside the callback, and not right
                    // after the check starts.
                    callback.proceed();
                }
            });
        } else {
            LogUtil.log("GameTask-PermissionCheckInterceptor", "权限检测前置条件不满足，任务结果直接回调");
            callback.proceed();
        }
    }

}
