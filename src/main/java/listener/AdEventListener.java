package listener;

import com.jh.adapters.BaseAdapter2;

/**
 * What an adapter tells its controller. Interstitial adapters take this; the other formats take
 * its extensions (VideoEventListener, BannerEventListener, SplashEventListener, NativeEventListener).
 */
public interface AdEventListener {
    void onBidPrice(BaseAdapter2 adapter);

    void onReceiveAdSuccess(BaseAdapter2 adapter);

    void onReceiveAdFailed(BaseAdapter2 adapter, String msg);

    void onShowAd(BaseAdapter2 adapter);

    void onShowAdError(BaseAdapter2 adapter, String msg);

    void onClickAd(BaseAdapter2 adapter);

    void onCloseAd(BaseAdapter2 adapter);
}
