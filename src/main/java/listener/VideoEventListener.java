package listener;

import com.jh.adapters.BaseAdapter2;

/**
 * The video controller's listener: the ad events plus the video's start, end and reward.
 */
public interface VideoEventListener extends AdEventListener {
    void onVideoStarted(BaseAdapter2 adapter);

    void onVideoCompleted(BaseAdapter2 adapter);

    void onVideoRewarded(BaseAdapter2 adapter, String msg);
}
