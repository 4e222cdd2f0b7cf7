/*
 * Re-exports the ids of the feedback screen's layouts, views, dialog style and messages from the
 * app's R, in nested classes named like R's own. Feedback code can then refer to names such as
 * FeedbackResources.id.et_email.
 */
package com.common.feedback;

import com.weltaria.game.R;

/**
 * The ids of the feedback screen's resources, as aapt gives them in the app's R.
 */
public final class FeedbackResources {

    /**
     * The lower-case class names match R's, so code written against R.layout or R.id only needs
     * its prefix changed.
     */
    public static final class layout {
        /**
         * Each constant copies the app's R value, so removing a resource from the app stops this
         * file from compiling.
         */
        public static final int activity_common_feedback = R.layout.activity_common_feedback;
        public static final int view_common_feedback = R.layout.view_common_feedback;
        public static final int dialog_common_feedback_tip = R.layout.dialog_common_feedback_tip;
        public static final int dialog_common_feedback_sus = R.layout.dialog_common_feedback_sus;
    }

    public static final class id {
        public static final int rl_feedback = R.id.rl_feedback;
        public static final int et_email = R.id.et_email;
        public static final int et_facebook = R.id.et_facebook;
        public static final int et_content = R.id.et_content;
        public static final int tv_num = R.id.tv_num;
        public static final int tv_commit = R.id.tv_commit;
        public static final int tv_content = R.id.tv_content;
        public static final int iv_back = R.id.iv_back;
        public static final int tv_ok = R.id.tv_ok;
        public static final int iv_tip = R.id.iv_tip;
    }

    public static final class style {
        public static final int dialog_feedback_tip = R.style.dialog_feedback_tip;
    }

    public static final class string {
        public static final int com_feedback_request_fail = R.string.com_feedback_request_fail;
        public static final int com_feedback_contact_email_invalid = R.string.com_feedback_contact_email_invalid;
        public static final int com_feedback_content_null = R.string.com_feedback_content_null;
    }
}
