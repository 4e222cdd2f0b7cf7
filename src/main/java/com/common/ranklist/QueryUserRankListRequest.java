/*
 * Bean for querying one user's standing on a board: game id, area, property name, custom name,
 * time section, user and dbtId. Accessors do no validation, so nulls are kept and an unset
 * timeSection is 0.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

@Keep
public class QueryUserRankListRequest {

    private String area;
    private String dbtId;
    private String customName;
    private String gameId;
    private String rankPropertyName;
    /**
     * Unlike QueryRankListRequest, this request carries no rank or size.
     */
    private int timeSection;
    private String userId;

    public String getArea() {
        return area;
    }

    public String getCustomName() {
        return customName;
    }

    public String getDbtId() {
        return dbtId;
    }

    public String getGameId() {
        return gameId;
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

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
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
