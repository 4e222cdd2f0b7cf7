/*
 * Standard feedback screen on the shared base: it supplies the view_common_feedback layout,
 * requires non-empty content plus an email that is well formed if given, and builds JSON with
 * content, email and one contact field keyed by language and channel.
 */
package com.common.activity;

import com.common.feedback.FeedbackResources;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseFeedbackActivity {

    @Override
    protected int getLayoutRes() {
        return FeedbackResources.layout.view_common_feedback;
    }

    @Override
    protected boolean canSubmit() {
        // && stops at the first failure, so at most one tip dialog appears per commit.
        return validateContent() && validateEmail(false);
    }

    @Override
    protected JSONObject buildFeedbackJson() {
        JSONObject json = new JSONObject();
        String content = contentInput.getText().toString();
        String email = emailInput.getText().toString();
        String facebook = facebookEdit.getText().toString();
        try {
            json.put("content", content);
            json.put("email", email);
            // Key is "qq" for Chinese or a non-foreign channel, and "facebook" only for another
            // language on a foreign channel; e.g. language "en" with channel "abc-1" gives
            // "facebook".
            if (isChineseLanguage() || !isForeignRegion()) {
                json.put("qq", facebook);
            } else {
                json.put("facebook", facebook);
            }
        } catch (JSONException e) {
            // On a JSON error, whatever fields were put so far are still returned and submitted.
            e.printStackTrace();
        }
        return json;
    }

}
