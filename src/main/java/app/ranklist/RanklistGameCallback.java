package app.ranklist;

import com.common.common.utils.ConvertUtils;
import com.common.route.UserGameHelperImp;
import com.common.route.UserGameHelperRoute;
import com.common.route.ranklist.IRanklistCallback;

/**
 * Hands the result of one rank-list call to the game as its ranklist*Callback event: code 0 and
 * the result on success, the failure code and its message otherwise.
 */
public class RanklistGameCallback implements IRanklistCallback {

    public enum Call {ADD_RANK_DATA, QUERY_RANK, QUERY_RANK_LIST, QUERY_USER_RANK_LIST}

    private final Call call;

    public RanklistGameCallback(Call call) {
        this.call = call;
    }

    @Override
    public void onSuccess(String result) {
        report(0, result);
    }

    @Override
    public void onFail(String code, String msg) {
        report(ConvertUtils.parseInt(code, -1), msg);
    }

    private void report(int code, String result) {
        UserGameHelperRoute game = UserGameHelperImp.getInstance();
        switch (call) {
            case ADD_RANK_DATA:
                game.ranklistAddRankDataCallback(code, result);
                break;
            case QUERY_RANK:
                game.ranklistQueryRankCallback(code, result);
                break;
            case QUERY_RANK_LIST:
                game.ranklistQueryRankListCallback(code, result);
                break;
            default:
                game.ranklistQueryUserRankListCallback(code, result);
        }
    }
}
