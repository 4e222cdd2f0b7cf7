/*
 * Logging interface with four levels, each taking a message and varargs parameters.
 */
package app.log;

// 日志类
public interface Logger {
    void w(String message, Object... params);

    void d(String message, Object... params);

    void i(String message, Object... params);

    void e(String message, Object... params);
}
