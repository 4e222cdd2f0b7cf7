/*
 * Package-private bean holding only an area and a game id; @Keep keeps its members from being
 * stripped or renamed by code shrinking.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

@Keep
class QueryRankRequest {

    private String area;
    private String gameId;

    public String getArea() {
        return area;
    }

    public String getGameId() {
        return gameId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

}
