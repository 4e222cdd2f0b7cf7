/*
 * Ranking-list manager that logs each call with an "imp-" prefix and then delegates to the
 * DBTRanklistUtil singleton with the same arguments. It holds no state, so any number of instances
 * share the singleton's behavior. Results and failures reach the caller only through the
 * IRanklistCallback it passes in.
 */
package com.weltaria.ranklist;

import androidx.annotation.Keep;

import com.weltaria.common.managers.IRanklistCallback;
import com.weltaria.common.managers.RanklistManager;
import com.weltaria.common.utils.LogUtils;

@Keep
public class RanklistManagerImp implements RanklistManager {

    /**
     * This is the same tag DBTRanklistUtil uses, so each request is logged twice: once here with
     * the prefix and once in the singleton.
     */
    private void log(String msg) {
        LogUtils.log("DBT-RanklistManager", "imp-" + msg);
    }

    @Override
    public void addRankData(String gameId, String rankProp, String userId, String area, String rankPropertyName, String customName, int timeSection, IRanklistCallback iRanklistCallback) {
        log("addRankData---gameId:" + gameId + ",rankProp:" + rankProp + ",userId:" + userId
                + ",area:" + area + ",rankPropertyName:" + rankPropertyName + ",customName:" + customName + ",timeSection:" + timeSection);

        // Delegation happens after logging, so a call is recorded even if the singleton's request
        // later fails.
        DBTRanklistUtil.getInstance().addRankData(gameId, rankProp, userId, area, rankPropertyName, customName, timeSection, iRanklistCallback);
    }

    @Override
    public void queryRank(String gameId, String area, IRanklistCallback iRanklistCallback) {
        log("queryRank---gameId:" + gameId + ",area:" + area);
        // The callback is passed as is; the singleton calls it with the JSON rank list or with
        // code "-1".
        DBTRanklistUtil.getInstance().queryRank(gameId, area, iRanklistCallback);
    }

    @Override
    public void queryRankList(String gameId, String userId, String customName, int rank, int size, int timeSection, String rankPropertyName, String area, IRanklistCallback iRanklistCallback) {
        log("queryRankList---gameId:" + gameId + ",userId:" + userId + ",customName:" + customName + ",rank:" + rank + ",size:" + size
                + ",timeSection:" + timeSection + ",rankPropertyName:" + rankPropertyName + ",area:" + area);
        // rank and size are forwarded without any range check.
        DBTRanklistUtil.getInstance().queryRankList(gameId, userId, customName, rank, size, timeSection, rankPropertyName, area, iRanklistCallback);
    }

    @Override
    public void queryUserRankList(String gameId, String userId, String customName, int timeSection, String rankPropertyName, String area, IRanklistCallback iRanklistCallback) {
        log("queryUserRankList---gameId:" + gameId + ",userId:" + userId + ",customName:" + customName + ",timeSection:" + timeSection
                + ",rankPropertyName:" + rankPropertyName + ",area:" + area);

        // Takes no rank or size, unlike queryRankList, and otherwise forwards the same way.
        DBTRanklistUtil.getInstance().queryUserRankList(gameId, userId, customName, timeSection, rankPropertyName, area, iRanklistCallback);
    }
}
