/*
 * Stand-in for Meta Audience Network's ad choices mark (com.facebook.android:audience-network-sdk).
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
        setText("i");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.GRAY);
    }
}
