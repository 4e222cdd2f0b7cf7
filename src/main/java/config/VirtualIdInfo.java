package config;

/**
 * A virtual id of the ad config: a child placement (virId "a,b") of a mediating platform
 * (pPlatId) in a zone (adzId), reported under platformId.
 */
public class VirtualIdInfo {
    public int platformId;
    public String adzId;
    public int pPlatId;
    public String virId;
    public int bidding;
    public String adzPlat;
}
