/*
 * Static logging front end that forwards to a pluggable Logger held by one shared instance.
 */
package app.log;

// 日志类帮助类
public final class LogHelper {
    public static final LogHelper INSTANCE = new LogHelper();

    /**
     * While this is null, warn and debug drop their messages silently.
     */
    public Logger logger;

    public static void warn(String msg, Object... args) {
        if (INSTANCE.logger != null) {
            INSTANCE.logger.w(msg, args);
        }
    }

    public static void debug(String msg, Object... args) {
        if (INSTANCE.logger != null) {
            INSTANCE.logger.d(msg, args);
        }
    }
}
