/*
 * Collects bid-request fields as text under fixed keys. Each setter stores one value through put
 * and returns the same request, so calls can be chained. getParams hands out the collected map.
 */
package bidding;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bid request to the bid server, built by an S2S adapter's preLoadBid. A C2S adapter returns
 * an empty one: its price comes from its own SDK.
 */
public class BidRequest {
    /**
     * LinkedHashMap keeps keys in the order the setters were first called; setting a key again
     * replaces its value without moving it.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * String.valueOf turns any value into text: a null String becomes "null", true becomes "true",
     * and 7 becomes "7".
     */
    private BidRequest put(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Returns the map itself, not a copy, so changes made through it also change this request.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public BidRequest setBidName(String v) { return put("bidName", v); }

    public BidRequest setPlatId(String v) { return put("platId", v); }

    public BidRequest setAppId(String v) { return put("appId", v); }

    public BidRequest setPlacementId(String v) { return put("placementId", v); }

    public BidRequest setToken(String v) { return put("token", v); }

    public BidRequest setInstl(int v) { return put("instl", v); }

    public BidRequest setAdzType(int v) { return put("adzType", v); }

    public BidRequest setImpressionId(String v) { return put("impressionId", v); }

    public BidRequest setBks_return_floor_price(boolean v) { return put("bks_return_floor_price", v); }

    public BidRequest setS2s_return_floor_price(boolean v) { return put("s2s_return_floor_price", v); }

    /**
     * The floor is stored in Java's double text form, e.g. 0.5 as "0.5" but 0.0001 as "1.0E-4".
     */
    public BidRequest setBidFloor(double v) { return put("bidFloor", v); }

    public BidRequest setBidFloorCur(String v) { return put("bidFloorCur", v); }

    public BidRequest setWfName(String v) { return put("wfName", v); }

    public BidRequest setAdzTag(String v) { return put("adzTag", v); }

    public BidRequest setTimestamp(long v) { return put("timestamp", v); }

    public BidRequest setzKey(String v) { return put("zKey", v); }

    public BidRequest setOpenRtb(int v) { return put("openRtb", v); }

    public BidRequest setMaterialType(int v) { return put("materialType", v); }

    public BidRequest setIdVal(String v) { return put("idVal", v); }

    public BidRequest setSdkVer(String v) { return put("sdkVer", v); }
}
