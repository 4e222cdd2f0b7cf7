/*
 * Stand-in for the Mintegral (MBridge) ad SDK, an ad service no registry here serves: the mark
 * that labels a native ad as an ad.
 */
package com.mbridge.msdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.mbridge.msdk.out.Campaign;

public class MBAdChoice extends TextView {
    public MBAdChoice(Context context) {
        super(context);
        setText("AD");
        setTextSize(8);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.GRAY);
    }

    public void setCampaign(Campaign campaign) {
    }
}
