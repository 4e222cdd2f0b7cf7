/*
 * Holds one video-parse outcome: either an AdException or an array of ad segments.
 */
package ads.video;

import com.adv.ortb.video.parser.exception.AdException;

import admodel.AdSegment;

public class VideoParseResult {

    private AdException error;
    private AdSegment[] ads;

    public VideoParseResult(AdException error) {
        this.error = error;
    }

    public VideoParseResult(AdSegment[] ads) {
        this.ads = ads;
    }

    /**
     * Each constructor sets only its own field, so hasError tells which getter holds a value.
     */
    public boolean hasError() {
        return error != null;
    }

    public AdSegment[] getAds() {
        return ads;
    }

    public AdException getError() {
        return error;
    }
}
