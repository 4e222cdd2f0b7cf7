package com.weltaria.ranklist;

import androidx.annotation.Keep;

import com.weltaria.common.managers.IRanklistCallback;
import com.weltaria.common.managers.RanklistManager;
import com.weltaria.common.utils.LogUtils;

/**
 * RanklistManager entry point that adds an "imp-" prefix to its log lines. It then hands each call
 * to the shared DBTRanklistUtil, so every request is logged twice under the same tag.
 */
@Keep
public class RanklistManagerImp implements RanklistManager {

    private void log(String msg) {
        LogUtils.log("DBT-RanklistManager", "imp-" + msg);
    }

    @Override
    public void addRankData(String appkey, String rankKey, String account, String name, String url, String ext, int type, IRanklistCallback iRanklistCallback) {
        log("addRankData---gameId:" + appkey + ",rankProp:" + rankKey + ",userId:" + account
                + ",area:" + name + ",rankPropertyName:" + url + ",customName:" + ext + ",timeSection:" + type);

        // Arguments pass through unchanged and in the same order. The callback gets whatever
        // DBTRanklistUtil reports.
        DBTRanklistUtil.getInstance().addRankData(appkey, rankKey, account, name, url, ext, type, iRanklistCallback);
    }

    @Override
    public void queryRank(String appkey, String cpFlag, IRanklistCallback iRanklistCallback) {
        log("queryRank---gameId:" + appkey + ",area:" + cpFlag);
        DBTRanklistUtil.getInstance().queryRank(appkey, cpFlag, iRanklistCallback);
    }

    @Override
    public void queryRankList(String appkey, String account, String rankKey, int currentPage, int rankCount, int type, String afterNum, String cpFlag, IRanklistCallback iRanklistCallback) {
        log("queryRankList---gameId:" + appkey + ",userId:" + account + ",customName:" + rankKey + ",rank:" + currentPage + ",size:" + rankCount
                + ",timeSection:" + type + ",rankPropertyName:" + afterNum + ",area:" + cpFlag);
        // currentPage and rankCount are forwarded without any range check.
        DBTRanklistUtil.getInstance().queryRankList(appkey, account, rankKey, currentPage, rankCount, type, afterNum, cpFlag, iRanklistCallback);
    }

    @Override
    public void queryUserRankList(String appkey, String account, String rankKey, int type, String afterNum, String cpFlag, IRanklistCallback iRanklistCallback) {
        log("queryUserRankList---gameId:" + appkey + ",userId:" + account + ",customName:" + rankKey + ",timeSection:" + type
                + ",rankPropertyName:" + afterNum + ",area:" + cpFlag);

        DBTRanklistUtil.getInstance().queryUserRankList(appkey, account, rankKey, type, afterNum, cpFlag, iRanklistCallback);
    }
}
