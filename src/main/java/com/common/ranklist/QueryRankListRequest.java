/*
 * Bean for a ranking-list query: board selectors (game id, area, property name, custom name, time
 * section), the user and dbtId, plus rank and size. Accessors only store and return, so any null
 * string is sent as given.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

@Keep
public class QueryRankListRequest {
    private String area;
    private String customName;
    private String dbtId;
    private String gameId;
    /**
     * rank and size are passed through as the caller set them; ints left unset stay 0.
     */
    private int rank;
    private String rankPropertyName;
    private int size;
    /**
     * timeSection is an int whose values are defined by the server; it defaults to 0 here.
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

    public int getRank() {
        return rank;
    }

    public String getRankPropertyName() {
        return rankPropertyName;
    }

    public int getSize() {
        return size;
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

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRankPropertyName(String rankPropertyName) {
        this.rankPropertyName = rankPropertyName;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
