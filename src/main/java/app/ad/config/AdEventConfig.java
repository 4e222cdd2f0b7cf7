/*
 * Static ad settings: a retry count and an ordered list of ad event names.
 */
package app.ad.config;

/**
 * 广告事件配置类
 */

public class AdEventConfig {
    /**
     * Public, static and not final, so any code can change it at runtime.
     */
    public static int maxRetries = 4;

    public static String[] adEventNames = {
            "dbt_ad_request",
            "dbt_ad_success",
            "dbt_ad_show",
            "dbt_ad_click",
            "dbt_ad_showTimeOut",
            "dbt_ad_videoComplete",
            "dbt_ad_requestError",
            "dbt_ad_showError"
    };
}
