package com.jh.utils;

import com.jh.controllers.AdzConfigs;
import com.jh.sdk.AdapterRegistry;

import java.util.Map;

import config.VirtualIdInfo;

/**
 * Report ids for an ad that a mediation SDK (MAX, TradPlus, ironSource) filled from one of its
 * networks: the child placement that filled it, and the virtual id the ad config gives that child
 * under the mediation unit ("virIds" of the config, and MAX's "maxChildConfigs").
 */
public class MaxReportHelper {
    private static final MaxReportHelper instance = new MaxReportHelper();

    public static MaxReportHelper getInstance() {
        return instance;
    }

    /**
     * The network's placement, or the network's name when it reports none.
     */
    public String getMaxBiddingReportPid(String network, String networkPlacement, AdzConfigs.AdzConfig adzConfig, String pid, boolean isBidding) {
        return childPid(network, networkPlacement);
    }

    public String getIrsBiddingReportPid(String network, String instanceId, AdzConfigs.AdzConfig adzConfig, String unitId, boolean isBidding) {
        return childPid(network, instanceId);
    }

    public VirtualIdInfo getMaxVirIdsByUnitid(String childPlacementId, String unitId) {
        VirtualIdInfo info = lookup(childPlacementId, unitId);
        Map<String, VirtualIdInfo> maxChild = AdapterRegistry.getInstance().maxChildConfigs;
        if (info == null && maxChild != null) {
            info = maxChild.get(childPlacementId);
        }
        return orEmpty(info);
    }

    public VirtualIdInfo getTpVirIdsByUnionId(String childPlacementId, String unitId) {
        return orEmpty(lookup(childPlacementId, unitId));
    }

    public VirtualIdInfo getIrsVirIdsByUnitid(String childPlacementId, String unitId) {
        return orEmpty(lookup(childPlacementId, unitId));
    }

    private static String childPid(String network, String placement) {
        return placement == null || placement.isEmpty() ? String.valueOf(network) : placement;
    }

    private static VirtualIdInfo lookup(String childPlacementId, String unitId) {
        Map<String, VirtualIdInfo> ids = AdapterRegistry.getInstance().getVirIds(unitId);
        return ids == null ? null : ids.get(childPlacementId);
    }

    /**
     * A child the config does not know reports with no virtual id.
     */
    private static VirtualIdInfo orEmpty(VirtualIdInfo info) {
        if (info != null) {
            return info;
        }
        VirtualIdInfo none = new VirtualIdInfo();
        none.virId = "";
        none.adzPlat = "";
        return none;
    }
}
