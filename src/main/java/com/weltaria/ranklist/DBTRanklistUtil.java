/*
 * Singleton ranking-list manager that forwards each request to RanklistApi and adapts the typed
 * reply to IRanklistCallback. Every method logs its arguments and passes an anonymous
 * DBTNetCallback. On success the caller gets either the reply message or a JSON string built with
 * Gson. Every failure is reported with code "-1" and the server message, and the original code is
 * dropped.
 */
package com.weltaria.ranklist;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.weltaria.common.managers.IRanklistCallback;
import com.weltaria.common.managers.RanklistManager;
import com.weltaria.common.utils.LogUtils;

@Keep
public class DBTRanklistUtil implements RanklistManager {
    /**
     * Volatile for the double-checked locking in getInstance, so that threads never see a partly
     * built instance.
     */
    private static volatile DBTRanklistUtil instance = null;

    private DBTRanklistUtil() {

    }

    public static DBTRanklistUtil getInstance() {
        if (instance == null) {
            synchronized (DBTRanklistUtil.class) {
                if (instance == null) {
                    instance = new DBTRanklistUtil();
                }
            }
        }
        return instance;
    }

    /**
     * RanklistManagerImp logs under this same tag and adds a prefix to its messages to tell the
     * two apart.
     */
    private void log(String msg) {
        LogUtils.log("DBT-RanklistManager", msg);
    }

    @Override
    public void addRankData(String gameId, String rankProp, String userId, String area, String rankPropertyName, String customName, int timeSection, IRanklistCallback iRanklistCallback) {
        log("addRankData---gameId:" + gameId + ",rankProp:" + rankProp + ",userId:" + userId
                + ",area:" + area + ",rankPropertyName:" + rankPropertyName + ",customName:" + customName + ",timeSection:" + timeSection);
        // The outcome reaches iRanklistCallback only through this anonymous callback; the method
        // itself returns nothing.
        RanklistApi.addRankData(gameId, rankProp, userId, area, rankPropertyName, customName, timeSection, new DBTNetCallback<DBTNetResultBean>() {
            @Override
            public void onSuccess(DBTNetResultBean out) {
                log("addRankData---onSuccess---out:" + out.toString());
                // Only the reply's message text is passed on; no other field of the reply reaches
                // the caller.
                iRanklistCallback.onSuccess(out.getMsg());
            }

            @Override
            public void onFailed(String code, String msg) {
                log("addRankData---onFailed---code:" + code + ",errorMsg:" + msg);
                // The original failure code is replaced by "-1", so callers can tell errors apart
                // only by their message.
                iRanklistCallback.onFail("-1", msg);
            }
        });
    }

    @Override
    public void queryRank(String gameId, String area, IRanklistCallback iRanklistCallback) {
        log("queryRank---gameId:" + gameId + ",area:" + area);
        RanklistApi.queryRank(gameId, area, new DBTNetCallback<QueryRankResponse>() {
            @Override
            public void onSuccess(QueryRankResponse out) {
                log("queryRank---onSuccess---out:" + out.toString());
                // The rank definition list is serialized with RankItem's field names as JSON keys;
                // a null list becomes the string "null".
                iRanklistCallback.onSuccess(new Gson().toJson(out.getRankParams()));
            }

            @Override
            public void onFailed(String code, String msg) {
                log("queryRank---onFailed---code:" + code + ",errorMsg:" + msg);
                iRanklistCallback.onFail("-1", msg);
            }
        });
    }

    @Override
    public void queryRankList(String gameId, String userId, String customName, int rank, int size, int timeSection, String rankPropertyName, String area, IRanklistCallback iRanklistCallback) {
        log("queryRankList---gameId:" + gameId + ",userId:" + userId + ",customName:" + customName + ",rank:" + rank + ",size:" + size
                + ",timeSection:" + timeSection + ",rankPropertyName:" + rankPropertyName + ",area:" + area);
        // rank and size are passed to RanklistApi unchanged.
        RanklistApi.queryRankList(gameId, userId, customName, rank, size, timeSection, rankPropertyName, area, new DBTNetCallback<QueryRankListResponse>() {
            @Override
            public void onSuccess(QueryRankListResponse out) {
                log("queryRankList---onSuccess---out:" + out.toString());
                // The caller receives the srList entries as JSON, so renaming their fields changes
                // the keys that callers read.
                iRanklistCallback.onSuccess(new Gson().toJson(out.getSrList()));
            }

            @Override
            public void onFailed(String code, String msg) {
                log("queryRankList---onFailed---code:" + code + ",errorMsg:" + msg);
                iRanklistCallback.onFail("-1", msg);
            }
        });
    }

    @Override
    public void queryUserRankList(String gameId, String userId, String customName, int timeSection, String rankPropertyName, String area, IRanklistCallback iRanklistCallback) {
        log("queryUserRankList---gameId:" + gameId + ",userId:" + userId + ",customName:" + customName + ",timeSection:" + timeSection
                + ",rankPropertyName:" + rankPropertyName + ",area:" + area);
        RanklistApi.queryUserRankList(gameId, userId, customName, timeSection, rankPropertyName, area, new DBTNetCallback<QueryRankListResponse>() {
            @Override
            public void onSuccess(QueryRankListResponse out) {
                log("queryUserRankList---onSuccess---out:" + out.toString());
                // Same conversion as in queryRankList; both replies are QueryRankListResponse, so
                // the JSON shape is identical.
                iRanklistCallback.onSuccess(new Gson().toJson(out.getSrList()));
            }

            @Override
            public void onFailed(String code, String msg) {
                log("queryUserRankList---onFailed---code:" + code + ",errorMsg:" + msg);
                iRanklistCallback.onFail("-1", msg);
            }
        });
    }
}
