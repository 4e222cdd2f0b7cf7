/*
 * Reply of a rank query. NetResultBean supplies the code and msg, and rankParams holds one
 * RankItem per entry returned. RanklistUtil.queryRank turns the rankParams list into JSON for its
 * caller, so the RankItem field names become the keys the caller sees. Both classes provide
 * toString output that RanklistUtil writes to its log.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
class QueryRankResponse extends NetResultBean implements Serializable {

    /**
     * Null when the reply has no list; toString then prints "null", and Gson turns a null list
     * into the text "null".
     */
    private List<RankItem> rankParams;

    public List<RankItem> getRankParams() {
        return rankParams;
    }

    public void setRankParams(List<RankItem> rankParams) {
        this.rankParams = rankParams;
    }

    /**
     * Static nested so it can be created without an outer instance, which reflective deserializers
     * need.
     */
    @Keep
    public static class RankItem {

        private int id;
        private String gameId;
        private String rankName;
        private int sort;
        private String rankPropertyName;
        private int timeSection;
        private String area;
        private String customName;
        private int team;

        public int getId() {
            return id;
        }

        public String getGameId() {
            return gameId;
        }

        public String getRankName() {
            return rankName;
        }

        public int getSort() {
            return sort;
        }

        public String getRankPropertyName() {
            return rankPropertyName;
        }

        public int getTimeSection() {
            return timeSection;
        }

        public String getArea() {
            return area;
        }

        public String getCustomName() {
            return customName;
        }

        public int getTeam() {
            return team;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public void setRankName(String rankName) {
            this.rankName = rankName;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setRankPropertyName(String rankPropertyName) {
            this.rankPropertyName = rankPropertyName;
        }

        public void setTimeSection(int timeSection) {
            this.timeSection = timeSection;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCustomName(String customName) {
            this.customName = customName;
        }

        public void setTeam(int team) {
            this.team = team;
        }

        /**
         * Strings are quoted and ints are left bare, e.g. id 3 and gameId "g" give RankItem{id=3,
         * gameId='g', ...}.
         */
        @Override
        public String toString() {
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

    @Override
    public String toString() {
        // The list's own toString calls each RankItem.toString, giving rankParams=[RankItem{...},
        // RankItem{...}].
        return "QueryRankResponse{" +
                "code='" + getCode() + '\'' +
                ", msg='" + getMsg() + '\'' +
                ", rankParams=" + rankParams +
                '}';
    }
}
