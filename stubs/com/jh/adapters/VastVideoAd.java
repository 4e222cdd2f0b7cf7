/*
 * Stand-in for the ORTB VAST rewarded-video player (an ad service the adapters only call). It
 * reads the VAST XML of the bid: an ad with a MediaFile loads, one without fails. A show plays
 * at once through the listener handed in: display, complete, reward, close. Answers on the main
 * looper.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import ortb.util.OrtbLog;
import ortb.util.OrtbUtils;

public class VastVideoAd {

    public interface VastVideoListener {
        void onDisplay();

        void onShowError();

        void onClick();

        void onReward();

        void onClose();

        void onComplete();
    }

    public interface VastAdLoadListener {
        void onAdLoad();

        void onAdFail();
    }

    public static class VastRewardVideo {
        private static final int MAX_LOADS = 2;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final String vastXml;
        private VastVideoListener videoListener;
        private int loads;
        private boolean ready;

        public VastRewardVideo(Context context, String vastXml, int adzType, int platId) {
            this.vastXml = vastXml;
        }

        public void setVideoListener(VastVideoListener videoListener) {
            this.videoListener = videoListener;
        }

        public void loadAd(VastAdLoadListener listener) {
            loads++;
            handler.post(() -> {
                ready = !OrtbUtils.isBlank(mediaFile(vastXml));
                OrtbLog.log("VastRewardVideo", "load " + (ready ? "ok" : "no media file"));
                if (ready) {
                    listener.onAdLoad();
                } else {
                    listener.onAdFail();
                }
            });
        }

        public boolean canRetry() {
            return loads < MAX_LOADS;
        }

        public boolean isReady() {
            return ready;
        }

        public void show() {
            final boolean play = ready;
            ready = false;
            handler.post(() -> {
                if (videoListener == null) {
                    return;
                }
                if (!play) {
                    videoListener.onShowError();
                    return;
                }
                videoListener.onDisplay();
                videoListener.onComplete();
                videoListener.onReward();
                videoListener.onClose();
            });
        }

        public void destroy() {
            ready = false;
            videoListener = null;
        }

        private static String mediaFile(String xml) {
            if (OrtbUtils.isBlank(xml)) {
                return null;
            }
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(xml));
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e == XmlPullParser.START_TAG && "MediaFile".equals(parser.getName())) {
                        return parser.nextText().trim();
                    }
                }
            } catch (Exception e) {
                OrtbLog.log("VastRewardVideo", "bad VAST " + e);
            }
            return null;
        }
    }
}
