/*
 * Static hook for sending a keyed map to Bugly through a given provider.
 */
package app.bugly;

import com.common.route.statistic.bugly.BuglyProvider;

import java.util.Map;

public final class BuglyReporter {

    public static void reportToBugly(BuglyProvider provider, String key, Map value) {
    }
}
