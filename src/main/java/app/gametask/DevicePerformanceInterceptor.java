/*
 * Game-task step that clears and then refreshes the performance utility's data before letting the
 * task proceed.
 */
package app.gametask;

import com.common.common.utils.PerformanceUtil;

/**
 * 设备性能检测拦截器
 */
public class DevicePerformanceInterceptor implements GameTask.Interceptor {

    private String logTag = "GameTask-DevicePerformanceInterceptor";

    @Override
    public void intercept(Callback callback) {
        PerformanceUtil.getInstance().cleanup();
        PerformanceUtil.getInstance().refresh();
        callback.proceed();
    }
}
