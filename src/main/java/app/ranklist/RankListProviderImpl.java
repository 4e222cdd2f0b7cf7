/*
 * Implements RankListProvider by logging each call with its arguments and then forwarding the call
 * unchanged to the RanklistUtil singleton. The callback is passed straight through, so results
 * reach the caller only through whatever RanklistUtil does with it.
 */
package app.ranklist;

import com.common.common.utils.LogUtil;
import com.common.ranklist.RanklistUtil;
import com.common.route.ranklist.IRanklistCallback;
import com.common.route.ranklist.RankListProvider;

/**
 * 排行榜工具类
 *
 * 对外调用
 */

public class RankListProviderImpl implements RankListProvider {

    /**
     * Adds the prefix "imp-" and logs under the RankListProvider tag; for example, queryRank("7",
     * "us", cb) logs "imp-queryRank---gameId:7,area:us".
     */
    private void logCall(String method) {
        LogUtil.info("RankListProvider", "imp" + "-" + method);
    }

    @Override
    public void addRankData(String gameId, String rankProp, String userId, String area,
                            String rankPropertyName, String customName, int timeSection, IRanklistCallback callback) {
        // String concatenation turns a null argument into the text "null", so building this
        // message does not throw on null inputs.
        logCall("addRankData---gameId:" + gameId + ",rankProp:" + rankProp + ",userId:" + userId + ",area:" + area
                + ",rankPropertyName:" + rankPropertyName + ",customName:" + customName + ",timeSection:" + timeSection);
        // Arguments are passed in the same order as the provider signature, with no validation or
        // defaulting before the call.
        RanklistUtil.getInstance().addRankData(gameId, rankProp, userId, area, rankPropertyName, customName,
                timeSection, callback);
    }

    @Override
    public void queryRank(String gameId, String area, IRanklistCallback callback) {
        logCall("queryRank---gameId:" + gameId + ",area:" + area);
        // Runs after logging, so the log line appears even if RanklistUtil then throws.
        RanklistUtil.getInstance().queryRank(gameId, area, callback);
    }

    /**
     * rank, size and timeSection are forwarded untouched; no range or ordering check happens here.
     */
    @Override
    public void queryRankList(String gameId, String userId, String customName, int rank, int size,
                              int timeSection, String rankPropertyName, String area, IRanklistCallback callback) {
        logCall("queryRankList---gameId:" + gameId + ",userId:" + userId + ",customName:" + customName
                + ",rank:" + rank + ",size:" + size + ",timeSection:" + timeSection + ",rankPropertyName:" + rankPropertyName
                + ",area:" + area);
        RanklistUtil.getInstance().queryRankList(gameId, userId, customName, rank, size, timeSection,
                rankPropertyName, area, callback);
    }

    @Override
    public void queryUserRankList(String gameId, String userId, String customName, int timeSection,
                                  String rankPropertyName, String area, IRanklistCallback callback) {
        // Unlike queryRankList, this variant sends no rank or size, only the user, custom name,
        // time section, property name and area.
        logCall("queryUserRankList---gameId:" + gameId + ",userId:" + userId + ",customName:"
                + customName + ",timeSection:" + timeSection + ",rankPropertyName:" + rankPropertyName
                + ",area:" + area);
        RanklistUtil.getInstance().queryUserRankList(gameId, userId, customName, timeSection,
                rankPropertyName, area, callback);
    }
}
