/*
 * Stand-in for Meta Audience Network's media view (com.facebook.android:audience-network-sdk): a
 * plain picture once an ad is registered with it.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
