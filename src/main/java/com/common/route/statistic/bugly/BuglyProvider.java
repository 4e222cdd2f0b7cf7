package com.common.route.statistic.bugly;

/**
 * A crash-report provider that BuglyReporter reports to.
 */
public interface BuglyProvider {
}
