/*
 * Receives the sampling manager's event reports as parameter maps, plus tagged log lines.
 */
package app.sampling;

import java.util.HashMap;

public interface SamplingListener {
    void report(HashMap<String, Object> params);

    void log(String tag, String msg);
}
