/*
 * Leaderboard front end behind RankListProvider. Each of its four methods logs its inputs, calls
 * the matching RankListRequests function, and wraps the caller's IRanklistCallback in a
 * NetCallback that turns the typed reply into a string. On success, an add yields the server msg
 * and a query yields Gson JSON of the returned list. Any failure reaches the caller as code "-1"
 * with the server's message. The only state is the singleton instance.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

import com.common.common.utils.LogUtil;
import com.common.route.ranklist.IRanklistCallback;
import com.common.route.ranklist.RankListProvider;
import com.google.gson.Gson;

@Keep
public class RanklistUtil implements RankListProvider {
    /**
     * volatile is what makes double-checked locking work: no thread can see a partly built
     * instance through this field.
     */
    private static volatile RanklistUtil instance;

    private RanklistUtil() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating one.
     */
    public static RanklistUtil getInstance() {
        if (null == instance) {
            synchronized (RanklistUtil.class) {
                if (null == instance) {
                    instance = new RanklistUtil();
                }
            }
        }
        return instance;
    }
    /**
     * All calls log under the tag "RankListProvider".
     */
    private void log(String msg){
        LogUtil.logMessage("RankListProvider",msg);
    }
    @Override
    public void addRankData(String gameId, String rankProp, String userId, String area, String rankPropertyName, String customName, int timeSection, final IRanklistCallback callback) {
        log("addRankData---gameId:"+gameId+",rankProp:"+rankProp+",userId:"+userId+",area:"+area+",rankPropertyName:"+rankPropertyName+",customName:"+customName+",timeSection:"+timeSection);
        RankListRequests.addRankData(gameId, rankProp, userId, area, rankPropertyName, customName, timeSection, new NetCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean bean) {
                log("addRankData---onSuccess---out:"+bean.toString());
                // The caller gets only the reply's msg text, not the full bean.
                callback.onSuccess(bean.getMsg());
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                log("addRankData---onFailed---code:"+code+",errorMsg:"+errorMsg);
                // The incoming code is replaced, so a failure reported as "-102" still reaches the
                // caller as "-1".
                callback.onFail("-1", errorMsg);
            }
        });

    }

    @Override
    public void queryRank(String gameId, String area, final IRanklistCallback callback) {
        log("queryRank---gameId:"+gameId+",area:"+area);
        RankListRequests.queryRank(gameId, area, new NetCallback<QueryRankResponse>() {
            @Override
            public void onSuccess(QueryRankResponse bean) {
                log("queryRank---onSuccess---out:"+bean.toString());
                // Gson writes the RankItem list as a JSON array of objects keyed by field name; a
                // null list is sent as "null".
                callback.onSuccess(new Gson().toJson(bean.getRankParams()));
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                log("queryRank---onFailed---code:"+code+",errorMsg:"+errorMsg);
                callback.onFail("-1", errorMsg);
            }
        });
    }

    @Override
    public void queryRankList(String gameId, String userId, String customName, int rank, int size, int timeSection, String rankPropertyName, String area, final IRanklistCallback callback) {
        log("queryRankList---gameId:"+gameId+",userId:"+userId+",customName:"+customName+",rank:"+rank+",size:"+size+",timeSection:"+timeSection+",rankPropertyName:"+rankPropertyName+",area:"+area);
        RankListRequests.queryRankList(gameId, userId, customName, rank, size, timeSection, rankPropertyName, area, new NetCallback<QueryRankListResponse>() {
            @Override
            public void onSuccess(QueryRankListResponse baseRankLists) {
                log("queryRankList---onSuccess---out:"+baseRankLists.toString());
                // Only srList is forwarded, as JSON; the reply's code and msg go to the log alone.
                callback.onSuccess(new Gson().toJson(baseRankLists.getSrList()));
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                log("queryRankList---onFailed---code:"+code+",errorMsg:"+errorMsg);
                callback.onFail("-1", errorMsg);
            }
        });
    }

    @Override
    public void queryUserRankList(String gameId, String userId, String customName, int timeSection, String rankPropertyName, String area, final IRanklistCallback callback) {
        log("queryUserRankList---gameId:"+gameId+",userId:"+userId+",customName:"+customName+",timeSection:"+timeSection+",rankPropertyName:"+rankPropertyName+",area:"+area);
        RankListRequests.queryUserRankList(gameId, userId, customName, timeSection, rankPropertyName, area, new NetCallback<QueryRankListResponse>() {
            @Override
            public void onSuccess(QueryRankListResponse baseRankLists) {
                log("queryUserRankList---onSuccess---out:"+baseRankLists.toString());
                // Same response type and JSON shape as queryRankList, so callers can parse both
                // replies the same way.
                callback.onSuccess(new Gson().toJson(baseRankLists.getSrList()));
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                log("queryUserRankList---onFailed---code:"+code+",errorMsg:"+errorMsg);
                // As in the other methods, the failure code is dropped in favour of "-1".
                callback.onFail("-1", errorMsg);
            }
        });
    }
}
