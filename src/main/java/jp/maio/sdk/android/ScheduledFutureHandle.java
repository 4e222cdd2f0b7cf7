/*
 * Makes a future-backed disposable usable as a task handle, adding no members of its own.
 */
package jp.maio.sdk.android;

class ScheduledFutureHandle extends FutureDisposable implements MaioTaskHandle {
}
