/*
 * Stand-in for the maker's feedback server: the endpoint the feedback screen posts to. It keeps
 * each accepted submission in memory and answers with the JSON code map the screen reads.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FeedbackEndpoints {
    private static final List<Map<String, String>> submitted = Collections.synchronizedList(new ArrayList<>());

    static void register(Backend b) {
        submitted.clear();
        b.handle("/FeedbackServer/feedback/submit", exchange -> {
            Map<String, String> fields = Backend.form(Backend.body(exchange));
            String content = fields.get("content");
            // The screen lets content of spaces alone through; the server takes none without text.
            if (content == null || content.trim().isEmpty()) {
                Backend.reply(exchange, 200, "{\"code\":\"1001\",\"msg\":\"content is empty\"}");
                return;
            }
            submitted.add(fields);
            Backend.reply(exchange, 200, "{\"code\":\"0000\",\"msg\":\"feedback " + submitted.size() + " saved\"}");
        });
    }

    /**
     * The fields of each submission this backend accepted, oldest first.
     */
    public static List<Map<String, String>> submitted() {
        synchronized (submitted) {
            return new ArrayList<>(submitted);
        }
    }
}
