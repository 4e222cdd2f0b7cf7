package com.facebook.biddingkit.bidbean;

import java.util.List;

/**
 * The creative of a won S2S bid as the bid server sends it: HTML markup (mediaType 1) or an image
 * (mediaType 2) with its landing page, and the impression and click tracker URLs to call.
 */
public class BidMediaBean {
    private int mediaType;
    private String imgUrl;
    private String ctaUrl;
    private String mediaContent;
    private List<String> impressiontrackers;
    private List<String> clicktrackers;

    public int getMediaType() {
        return mediaType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public List<String> getImpressiontrackers() {
        return impressiontrackers;
    }

    public List<String> getClicktrackers() {
        return clicktrackers;
    }
}
