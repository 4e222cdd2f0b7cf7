package com.weltaria.ranklist;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.weltaria.common.managers.IRanklistCallback;
import com.weltaria.common.managers.RanklistManager;
import com.weltaria.common.utils.LogUtils;

/**
 * Adapts RanklistApi replies to IRanklistCallback. Success hands the caller a string. Failure
 * always reports code "-1" with the server's message.
 */
@Keep
public class DBTRanklistUtil implements RanklistManager {
    private static volatile DBTRanklistUtil instance = null;

    private DBTRanklistUtil() {

    }

    /**
     * Creates the shared instance lazily on first call.
     */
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

    private void log(String msg) {
        LogUtils.log("DBT-RanklistManager", msg);
    }

    @Override
    public void addRankData(String appkey, String rankKey, String account, String name, String url, String ext, int type, IRanklistCallback iRanklistCallback) {
        // The log labels use the server field names, not the parameter names. appkey is gameId,
        // rankKey is rankProp, account is userId, name is area, url is rankPropertyName, ext is
        // customName, and type is timeSection.
        log("addRankData---gameId:" + appkey + ",rankProp:" + rankKey + ",userId:" + account
                + ",area:" + name + ",rankPropertyName:" + url + ",customName:" + ext + ",timeSection:" + type);
        RanklistApi.addRankData(appkey, rankKey, account, name, url, ext, type, new DBTNetCallback<DBTNetResultBean>() {
            @Override
            public void onSuccess(DBTNetResultBean out) {
                log("addRankData---onSuccess---out:" + out.toString());
                // Only the message of the result reaches the caller. Its code is dropped.
                iRanklistCallback.onSuccess(out.getMsg());
            }

            @Override
            public void onFailed(String code, String msg) {
                log("addRankData---onFailed---code:" + code + ",errorMsg:" + msg);
                // The real failure code is kept in the log only. The caller always sees "-1".
                iRanklistCallback.onFail("-1", msg);
            }
        });
    }

    @Override
    public void queryRank(String appkey, String cpFlag, IRanklistCallback iRanklistCallback) {
        log("queryRank---gameId:" + appkey + ",area:" + cpFlag);
        RanklistApi.queryRank(appkey, cpFlag, new DBTNetCallback<QueryRankResponse>() {
            @Override
            public void onSuccess(QueryRankResponse out) {
                log("queryRank---onSuccess---out:" + out.toString());
                // Rank definitions go back to the caller as JSON. Gson turns a null list into the
                // string "null".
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
    public void queryRankList(String appkey, String account, String rankKey, int currentPage, int rankCount, int type, String afterNum, String cpFlag, IRanklistCallback iRanklistCallback) {
        // currentPage is logged as rank, rankCount as size, afterNum as rankPropertyName and
        // cpFlag as area.
        log("queryRankList---gameId:" + appkey + ",userId:" + account + ",customName:" + rankKey + ",rank:" + currentPage + ",size:" + rankCount
                + ",timeSection:" + type + ",rankPropertyName:" + afterNum + ",area:" + cpFlag);
        RanklistApi.queryRankList(appkey, account, rankKey, currentPage, rankCount, type, afterNum, cpFlag, new DBTNetCallback<QueryRankListResponse>() {
            @Override
            public void onSuccess(QueryRankListResponse out) {
                log("queryRankList---onSuccess---out:" + out.toString());
                // The caller receives the srList entries as a JSON string.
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
    public void queryUserRankList(String appkey, String account, String rankKey, int type, String afterNum, String cpFlag, IRanklistCallback iRanklistCallback) {
        log("queryUserRankList---gameId:" + appkey + ",userId:" + account + ",customName:" + rankKey + ",timeSection:" + type
                + ",rankPropertyName:" + afterNum + ",area:" + cpFlag);
        RanklistApi.queryUserRankList(appkey, account, rankKey, type, afterNum, cpFlag, new DBTNetCallback<QueryRankListResponse>() {
            @Override
            public void onSuccess(QueryRankListResponse out) {
                log("queryUserRankList---onSuccess---out:" + out.toString());
                // Same JSON shape as queryRankList, so callers can parse both replies alike.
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
