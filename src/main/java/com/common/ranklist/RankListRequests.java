/*
 * Builds the request beans for four leaderboard calls (one user's ranking, a page of rankings, the
 * leaderboard settings, and submitting a record). Each call is handed to RankNetClient.send with a
 * fixed host, a path, and a Gson Type that tells the client how to parse the reply. Each method
 * fills a fresh bean from its arguments and returns once the request is queued; the outcome
 * arrives later through the NetCallback. The two ranking queries also choose a dbtId source based
 * on the app type. addRankData first parses its rankProp text and reports failure through the
 * callback, without sending, when Gson cannot read it as a map.
 */
package com.common.ranklist;

import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.utils.AppConfigUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class RankListRequests {


    /**
     * 获取个人排行榜信息
     */
    public static void queryUserRankList(final String gameId,
                                         final String uid,//用户id
                                         final String customName,
                                         final int timeSection,//排行榜时间维度
                                         final String propertyName,//排行榜属性名称
                                         final String area,//区域编码
                                         final NetCallback<QueryRankListResponse> callback) {
        QueryUserRankListRequest params = new QueryUserRankListRequest();

        params.setGameId(gameId);
        params.setUserId(uid);
        params.setCustomName(customName);
        params.setTimeSection(timeSection);
        params.setRankPropertyName(propertyName);
        params.setArea(area);
        // The dbtId source depends on the app type: when the app type name equals AppType.SDK.name
        // it comes from the app config via the Application; otherwise the app id is used.
        if (AppType.SDK.name.equals(UserAppHelper.getAppTypeName())) {
            params.setDbtId(AppConfigUtils.getDbtId(UserAppHelper.getApplication()));
        } else {
            params.setDbtId(UserAppHelper.getAppId());
        }

        // The anonymous TypeToken subclass keeps the generic type available at runtime, so
        // RankNetClient can tell Gson which class to build from the decrypted reply.
        Type type = new TypeToken<QueryRankListResponse>() {
        }.getType();

        // RankNetClient joins host and path with no separator, so the path keeps its leading
        // slash; this call returns before the server answers.
        RankNetClient.send(params, "https://xvhuorjlq.sltlin.net:8603",
                "/UserPropServ/userProp/queryUserRankList.do",
                type, callback);
    }


    /**
     * 获取排行榜信息
     */
    public static void queryRankList(final String gameId,
                                     final String uid,//用户id
                                     final String customName,
                                     final int startRank,//起始排名
                                     final int pageSize,//获取条数
                                     final int timeSection,//排行榜时间维度
                                     final String propertyName,//排行榜属性名称
                                     final String area,//区域编码
                                     final NetCallback<QueryRankListResponse> callback) {
        QueryRankListRequest params = new QueryRankListRequest();

        params.setGameId(gameId);
        params.setUserId(uid);
        params.setCustomName(customName);
        // startRank and pageSize are copied into rank and size with no range check here, so the
        // server decides what zero or negative values mean.
        params.setRank(startRank);
        params.setSize(pageSize);
        params.setTimeSection(timeSection);
        params.setRankPropertyName(propertyName);
        params.setArea(area);
        // Same dbtId choice as in queryUserRankList.
        if (AppType.SDK.name.equals(UserAppHelper.getAppTypeName())) {
            params.setDbtId(AppConfigUtils.getDbtId(UserAppHelper.getApplication()));
        } else {
            params.setDbtId(UserAppHelper.getAppId());
        }

        Type type = new TypeToken<QueryRankListResponse>() {
        }.getType();

        RankNetClient.send(params, "https://xvhuorjlq.sltlin.net:8603",
                "/UserPropServ/userProp/queryRankList.do",
                type, callback);
    }

    /**
     * 获取排行榜列表
     */
    public static void queryRank(final String gameId,
                                 final String area,
                                 final NetCallback<QueryRankResponse> callback) {

        // Only gameId and area are set; this request carries no user id and no dbtId.
        QueryRankRequest params = new QueryRankRequest();
        params.setGameId(gameId);
        params.setArea(area);

        Type type = new TypeToken<QueryRankResponse>() {
        }.getType();

        RankNetClient.send(params, "https://xvhuorjlq.sltlin.net:8603",
                "/UserPropServ/rank/getRankParam",
                type, callback);
    }


    /**
     * 添加排行榜数据
     */
    public static void addRankData(final String gameId,
                                   final String rankProp,//游戏排行榜数据信息
                                   final String uid,//用户id
                                   final String area,//区域编码
                                   final String propertyName,//排行榜属性名称
                                   final String customName,
                                   final int timeSection, //排行榜时间维度
                                   final NetCallback<NetResultBean> callback) {
        // Unlike the two ranking queries, this request gets no dbtId.
        AddRankDataRequest params = new AddRankDataRequest();

        params.setGameId(gameId);
        Gson gson = new Gson();
        // rankProp is parsed into a map so that serialising the bean nests it as a JSON object
        // rather than a quoted string.
        Type rankPropType = new TypeToken<Map<String, Object>>() {
        }.getType();
        try {
            // Gson returns null for null or empty text, so that case is sent with a null map; text
            // that cannot be read as a map throws JsonParseException.
            params.setRankProp(gson.fromJson(rankProp, rankPropType));
        } catch (JsonParseException e) {
            // The callback is used here without a null check, so it must not be null; the failure
            // code is the string "-1" and nothing is queued.
            callback.onFailed("-1", "rankProp is not a JSON object: " + rankProp);
            return;
        }
        params.setUserId(uid);
        params.setArea(area);
        params.setRankPropertyName(propertyName);
        params.setCustomName(customName);
        params.setTimeSection(timeSection);

        Type type = new TypeToken<NetResultBean>() {
        }.getType();

        RankNetClient.send(params, "https://xvhuorjlq.sltlin.net:8603",
                "/UserPropServ/userProp/addRankData.do",
                type, callback);
    }
}
