/*
 * Plain bean describing one leaderboard entry to add: the user, the board it targets (game id,
 * area, property name, custom name, time section) and the property values. Accessors store and
 * return fields with no checks, so nulls pass through and an unset timeSection stays 0.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class AddRankDataRequest {

    private String area;
    private String customName;
    private String gameId;
    /**
     * Values are Object so one map can mix numbers and strings. The setter stores the caller's map
     * reference, so later changes to that map show here.
     */
    private Map<String, Object> rankProp;
    private String rankPropertyName;
    private int timeSection;
    private String userId;

    public String getArea() {
        return area;
    }

    public String getCustomName() {
        return customName;
    }

    public String getGameId() {
        return gameId;
    }

    public Map<String, Object> getRankProp() {
        return rankProp;
    }

    public String getRankPropertyName() {
        return rankPropertyName;
    }

    public int getTimeSection() {
        return timeSection;
    }

    public String getUserId() {
        return userId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setRankProp(Map<String, Object> rankProp) {
        this.rankProp = rankProp;
    }

    public void setRankPropertyName(String rankPropertyName) {
        this.rankPropertyName = rankPropertyName;
    }

    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
