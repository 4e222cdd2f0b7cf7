package com.weltaria.ad;

/**
 * How a native (feed) ad comes: DATA_VIEW is its data (texts, urls) with a view the network drew.
 */
public class FeedAdsType {
    public static final String DATA_VIEW = "data_view";
}
