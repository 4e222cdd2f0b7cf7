/*
 * Stand-in for the Maticoo ad SDK's native media view (com.maticoo.sdk): shows the ad's media.
 */
package com.maticoo.sdk.ad.nativead.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class MediaView extends ImageView {
    public MediaView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setMediaContent(Drawable content) {
        setImageDrawable(content);
    }
}
