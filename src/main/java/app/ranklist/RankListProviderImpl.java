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
     * Every public call logs under the RankListProvider tag before delegating.
     */
    private void logCall(String method) {
        LogUtil.info("RankListProvider", "imp" + "-" + method);
    }

    /**
     * Pure pass-through: arguments reach RanklistUtil in the order received, with no validation
     * here.
     */
    @Override
    public void addRankData(String gameToken, String module, String dataType, String roomId,
                            String dataList, String rankId, int score, IRanklistCallback callback) {
        // String concatenation renders null arguments as the text null, so this log line never
        // throws on null input.
        logCall("addRankData---gameId:" + gameToken + ",rankProp:" + module + ",userId:" + dataType + ",area:" + roomId
                + ",rankPropertyName:" + dataList + ",customName:" + rankId + ",timeSection:" + score);
        RanklistUtil.getInstance().addRankData(gameToken, module, dataType, roomId, dataList, rankId,
                score, callback);
    }

    @Override
    public void queryRank(String gameToken, String module, IRanklistCallback callback) {
        logCall("queryRank---gameId:" + gameToken + ",area:" + module);
        RanklistUtil.getInstance().queryRank(gameToken, module, callback);
    }

    /**
     * start, end and order are forwarded untouched; no range or ordering check happens here.
     */
    @Override
    public void queryRankList(String gameToken, String dataType, String module, int start, int end,
                              int order, String roomId, String dataList, IRanklistCallback callback) {
        logCall("queryRankList---gameId:" + gameToken + ",userId:" + dataType + ",customName:" + module
                + ",rank:" + start + ",size:" + end + ",timeSection:" + order + ",rankPropertyName:" + roomId
                + ",area:" + dataList);
        // callback is handed over as given; this class never invokes it.
        RanklistUtil.getInstance().queryRankList(gameToken, dataType, module, start, end, order,
                roomId, dataList, callback);
    }

    @Override
    public void queryUserRankList(String gameToken, String dataType, String module, int results,
                                  String roomId, String dataList, IRanklistCallback callback) {
        logCall("queryUserRankList---gameId:" + gameToken + ",userId:" + dataType + ",customName:"
                + module + ",timeSection:" + results + ",rankPropertyName:" + roomId
                + ",area:" + dataList);
        RanklistUtil.getInstance().queryUserRankList(gameToken, dataType, module, results,
                roomId, dataList, callback);
    }
}
