/*
 * Reply body for a rank-definition query: the inherited code and message plus a list of RankItem
 * entries. DBTRanklistUtil logs it through toString and serializes the list with Gson for the
 * caller.
 */
package com.weltaria.ranklist;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * Keep stops shrinking tools from removing or renaming the class, which matters because field
 * names become JSON keys.
 */
@Keep
class QueryRankResponse extends DBTNetResultBean implements Serializable {


    /**
     * Null until filled; when null, toString prints "null" and the Gson output is "null".
     */
    private List<RankItem> rankParams;

    public List<RankItem> getRankParams() {
        return rankParams;
    }

    public void setRankParams(List<RankItem> rankParams) {
        this.rankParams = rankParams;
    }

    /**
     * Reads code and message through the inherited getters; RankItem's own toString expands each
     * list entry.
     */
    @Override
    public String toString() {
        return "QueryRankResponse{" +
                "code='" + getCode() + '\'' +
                ", msg='" + getMsg() + '\'' +
                ", rankParams=" + rankParams +
                '}';
    }

    /**
     * One rank definition, serialized by Gson into the JSON string passed to IRanklistCallback, so
     * each field name here is a key that callers see.
     */
    @Keep
    public static class RankItem {

        /**
         * Primitive fields start at 0 rather than null, so an unset id, sort, timeSection or team
         * reads as 0.
         */
        private int id;
        private String gameId;
        private String rankName;
        private int sort;
        private String rankPropertyName;
        private int timeSection;
        private String area;
        private String customName;
        private int team;

        public String getArea() {
            return area;
        }

        public String getCustomName() {
            return customName;
        }

        public String getGameId() {
            return gameId;
        }

        public int getId() {
            return id;
        }

        public String getRankName() {
            return rankName;
        }

        public String getRankPropertyName() {
            return rankPropertyName;
        }

        public int getSort() {
            return sort;
        }

        public int getTeam() {
            return team;
        }

        public int getTimeSection() {
            return timeSection;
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

        public void setId(int id) {
            this.id = id;
        }

        public void setRankName(String rankName) {
            this.rankName = rankName;
        }

        public void setRankPropertyName(String rankPropertyName) {
            this.rankPropertyName = rankPropertyName;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTeam(int team) {
            this.team = team;
        }

        public void setTimeSection(int timeSection) {
            this.timeSection = timeSection;
        }

        @Override
        public String toString() {
            // Strings are wrapped in single quotes and numbers are not, matching the style of the
            // outer toString.
            return "RankItem{" +
                    "id=" + id +
                    ", gameId='" + gameId + '\'' +
                    ", rankName='" + rankName + '\'' +
                    ", sort=" + sort +
                    ", rankPropertyName='" + rankPropertyName + '\'' +
                    ", timeSection=" + timeSection +
                    ", area='" + area + '\'' +
                    ", customName='" + customName + '\'' +
                    ", team=" + team +
                    '}';
        }
    }
}
