/*
 * Shows a banner that won a server-side bid. preLoadBid builds the bid request from an
 * "appId,placementId" config. onBidResult keeps the result and its media, and receiveBidResult
 * reports the win or loss with the result's notice URLs. startRequestAd renders on the UI thread
 * into a 320x50 dp RelativeLayout, either as HTML in a WebView (media type 1) or as an image
 * fetched through Volley (media type 2). startShowAd puts that layout into rootView and sends
 * impression trackers once. Clicks open the target URL with ACTION_VIEW and send click trackers
 * once per show.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppHelper;
import com.common.common.utils.Base64Util;
import com.common.common.utils.DensityUtils;
import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;

import java.util.List;
import java.util.Map;

import listener.BannerEventListener;

public class SmaatoS2sBannerAdapter extends BaseBannerAdapter {

    //s2s 广告平台id
    public static final int ADPLAT_S2S_ID = 886;
    /**
     * Set by onBidResult. startRequestAd fails while it is null.
     */
    private BidMediaBean bidMediaBean;
    private RelativeLayout bannerLayout;
    /**
     * The Volley queue used for the image and the tracker requests. startRequestAd sets it and
     * onFinishClearCache sets it to null.
     */
    private VolleySingleton singleton;
    private ImageRequest mImageRequest;
    /**
     * Kept so receiveBidResult can pass its nurl and lurl.
     */
    private bidding.BidResult resultBidder;
    /**
     * Set by doShow and cleared by the first trackClick, so at most one batch of click trackers is
     * sent per show.
     */
    private boolean canTrackClick;
    /**
     * Set when a banner is rendered and cleared by the first trackShow, so impression trackers are
     * sent once per render.
     */
    private boolean canTrackShow;

    public SmaatoS2sBannerAdapter(ViewGroup viewGroup, Context context,
                                  AdzConfigs.AdzConfig adzConfig,
                                  AdzConfigs.AdPlatConfig adPlatConfig,
                                  BannerEventListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    @Override
    protected bidding.BidRequest preLoadBid() {
        log(" prLoadBid");
        String adIdVals = adPlatConfig.adIdVals;
        String[] adId = adIdVals.split(",");
        // At least two values are needed. For example, "app1,place7" gives appId "app1" and
        // placementId "place7", while "app1" alone returns null and no bid is made.
        if (adId.length < 2) {
            return null;
        }
        bidding.BidRequest bidRequest = new bidding.BidRequest();
        bidRequest.setAppId(adId[0]);
        bidRequest.setPlacementId(adId[1]);
        // The fixed value 31 and the configured platId are both encoded with Base64Util before
        // they are sent.
        String bidPCode = Base64Util.encode(31);
        bidRequest.setPlatId(bidPCode);
        bidRequest.setAdzTag(Base64Util.encode(adPlatConfig.platId));
        bidRequest.setzKey(adzConfig.adzCode);
        bidRequest.setAdzType(adzConfig.adzType);
        return bidRequest;
    }

    @Override
    public void onBidResult(bidding.BidResult bidResultBidder) {
        resultBidder = bidResultBidder;
        bidMediaBean = bidResultBidder.getBidMediaBean();
        // The stored media is later used by startRequestAd, and the price goes to the bid logic.
        notifyBidPrice(bidResultBidder.getPrice());
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String reason, Map<String, Object> ext) {
        // The base class handles the result first. Without a stored bid result, there are no
        // notice URLs to report.
        super.receiveBidResult(isWin, price, reason, ext);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, reason);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // This happens, for example, when startRequestAd runs before onBidResult. It returns false
        // and nothing is rendered.
        if (bidMediaBean == null) {
            return false;
        }
        singleton = VolleySingleton.getInstance(UserAppHelper.getApplication());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any media type other than 1 or 2 renders nothing.
                int type = bidMediaBean.getMediaType();
                if (type == 1) {
                    renderWebiewBanner();
                } else if (type == 2) {
                    renderImageBanner();
                }
            }
        });

        return true;
    }


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        if (bannerLayout != null) {
            if (rootView != null) {
                rootView.removeView(bannerLayout);
            }
            bannerLayout = null;
        }

        if (singleton != null) {
            singleton = null;
        }
        if (mImageRequest != null) {
            mImageRequest.cancel();
            mImageRequest = null;
        }
    }


    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doShow();
            }
        });
    }

    private void renderImageBanner() {
        String imgUrl = bidMediaBean.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            // The image is decoded to fit at most 320x50 dp with FIT_XY and RGB_565. Both a null
            // bitmap and a Volley error report the same failure.
            mImageRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    if (response != null) {
                        log(" onResponse 请求图片成功");
                        initImageBannerView(response, bidMediaBean);
                    } else {
                        log(" onResponse 请求图片错误");
                        notifyRequestAdFail("image null");
                    }
                }
            }, DensityUtils.dip2px(ctx, 320), DensityUtils.dip2px(ctx, 50), ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    log(" onResponse 请求图片错误");
                    notifyRequestAdFail("image null");
                }
            }) {
                @Override
                public String getBizName() {
                    return "";
                }
            };

            // The queue was set in startRequestAd. If it has been cleared since then, the load
            // fails.
            if (singleton != null) {
                singleton.addToRequestQueue(mImageRequest);
            } else {
                notifyRequestAdFail("");
            }
        } else {
            notifyRequestAdFail("");
        }

    }

    /**
     * The Bitmap parameter hides the mImageRequest field of the same name inside this method.
     */
    private void initImageBannerView(Bitmap mImageRequest, BidMediaBean mediaBean) {

        bannerLayout = new RelativeLayout(ctx);
        ImageView imageView = new ImageView(ctx);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log(" onAdClicked ");
                // A click opens the CTA URL. If that URL is empty, the click is ignored and no
                // trackers are sent.
                String url = mediaBean.getCtaUrl();
                if (!TextUtils.isEmpty(url)) {
                    Uri parse = Uri.parse(url);
                    doClick(parse);
                }

            }
        });

        imageView.setImageBitmap(mImageRequest);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(ctx, 320), DensityUtils.dip2px(ctx, 50));
        bannerLayout.addView(imageView, layoutParams);

        // This lets the next doShow send the impression trackers.
        canTrackShow = true;
        notifyRequestAdSuccess();
        log(" imageView");

    }

    private void renderWebiewBanner() {
        String mediaContent = bidMediaBean.getMediaContent();
        if (!TextUtils.isEmpty(mediaContent)) {
            WebView webview = new WebView(ctx);
            webview.setVerticalScrollBarEnabled(false);
            webview.setHorizontalScrollBarEnabled(false);
            WebSettings webSettings = webview.getSettings();
            // The creative HTML gets JavaScript, DOM storage, window opening and media autoplay
            // without a user gesture.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setDomStorageEnabled(true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setBlockNetworkImage(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // Any navigation the creative starts is treated as a click and opened outside the
            // WebView. Returning true stops the WebView from loading it.
            webview.setWebViewClient(new WebViewHelper.AdWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    log(" shouldOverrideUrlLoading Url " + url);
                    if (!TextUtils.isEmpty(url)) {
                        Uri parse = Uri.parse(url);
                        doClick(parse);
                    }

                    return true;
                }
            });
            bannerLayout = new RelativeLayout(ctx);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(ctx, 320), DensityUtils.dip2px(ctx, 50));
            bannerLayout.addView(webview, layoutParams);
            // The HTML is loaded with a null base URL.
            webview.loadDataWithBaseURL(null, mediaContent, "text/html", "utf-8", null);
            canTrackShow = true;
            // Success is reported as soon as the HTML is handed to the WebView, without waiting
            // for the page to finish.
            notifyRequestAdSuccess();
            log(" webView");

        } else {
            notifyRequestAdFail("");
        }

    }

    private void doShow() {
        if (rootView != null) {
            // Removing all views drops any earlier banner. The new one is centered, wraps its
            // width and is 50 dp tall.
            rootView.removeAllViews();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(UserAppHelper.getApplication(), 50));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            if (bannerLayout != null) {
                bannerLayout.setLayoutParams(layoutParams);
                rootView.addView(bannerLayout);
            }
        }
        // The show is reported even when no banner layout exists.
        notifyShowAd();
        // Click tracking is enabled only after a show, so clicks before the first show send no
        // click trackers.
        canTrackClick = true;
        trackShow();
    }

    private void doClick(Uri parse) {
        // If startActivity throws, the exception is printed and neither the click notice nor the
        // click trackers are sent.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, parse);
            if (ctx != null) {
                startActivitySafely(ctx, intent);
                notifyClickAd();
                trackClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackShow() {
        if (canTrackShow) {
            canTrackShow = false;
            // Each impression URL in the bid media is requested once.
            List<String> impressiontrackers = bidMediaBean.getImpressiontrackers();
            for (String item : impressiontrackers) {
                doTrack(item);
            }
        }
    }

    private void trackClick() {
        if (canTrackClick) {
            canTrackClick = false;
            List<String> clicktrackers = bidMediaBean.getClicktrackers();
            for (String item : clicktrackers) {
                doTrack(item);
            }
        }
    }

    private void doTrack(String item) {

        // Sends a fire-and-forget GET. The response and any error are only logged.
        StringRequest request = new StringRequest(item, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                log(" onResponse ");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log(" onErrorResponse " + error);

            }
        }) {
            @Override
            public String getBizName() {
                return "";
            }
        };

        // If the queue was cleared, the tracker request is dropped.
        if (singleton != null) {
            singleton.addToRequestQueue(request);
        }
    }

    private void log(String message) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Smaato S2S banner " + message);
    }


    public static void startActivitySafely(Context ctx, Intent intent) {
        // Only a null intent is skipped. Everything else goes straight to startActivity.
        if (intent == null) {
            return;
        }
        ctx.startActivity(intent);
    }

}
