/*
 * Checks the rank-list service against the test backend. It covers three scores added to one board
 * coming back sorted with ranks, a single user's rank, the game's board definitions, and failures
 * for a rankProp with no score or not in JSON. Each call passes a RanklistGameCallback, whose
 * result reaches the JS side as an event named after the call. That event carries a code (0 on
 * success, -1 on failure in these tests) and a result.
 */
package app.ranklist;

import static org.junit.Assert.assertEquals;

import app.ranklist.RanklistGameCallback.Call;

import com.common.route.ranklist.RankListProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltaria.game.MainGameAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.BackendEach;
import engine.JsEngine;
import registry.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class RankListTest extends BackendEach {
    private RankListProvider ranks;

    @Before
    public void startGame() throws Exception {
        Robolectric.buildActivity(MainGameAct.class).setup();
        ranks = ServiceRegistry.getInstance().getService(RankListProvider.class);
        JsEngine.clear();
    }


    /**
     * The game events of this name once n have arrived, each as {code, result}.
     */
    private List<JsonObject> events(String method, int n) throws InterruptedException {
        List<JsonObject> found = new ArrayList<>();
        // Each pass runs the main looper and recounts every recorded event of the name from
        // scratch, so none is counted twice; the loop stops once n are there or ten seconds pass.
        for (long end = System.currentTimeMillis() + 10000; found.size() < n && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            found.clear();
            for (String[] call : JsEngine.received()) {
                if (call[0].equals(method)) {
                    found.add(JsonParser.parseString(call[1]).getAsJsonObject());
                }
            }
        }
        // Exactly n must be found, so more than n in the last pass also fails the test.
        assertEquals(n, found.size());
        return found;
    }

    private void addScores() throws InterruptedException {
        // Three users on board "score"/"main" with bob 120, cid 80 and ann 50, which gives the
        // expected order bob, cid, ann with ranks 1 to 3.
        String[][] scores = {{"ann", "50"}, {"bob", "120"}, {"cid", "80"}};
        for (String[] s : scores) {
            ranks.addRankData("g1", "{\"score\":" + s[1] + ",\"level\":3}", s[0], "eu", "score", "main", 0,
                    new RanklistGameCallback(Call.ADD_RANK_DATA));
        }
        for (JsonObject added : events("ranklistAddRankDataCallback", 3)) {
            assertEquals(0, added.get("code").getAsInt());
        }
    }

    private static JsonArray result(JsonObject event) {
        assertEquals(0, event.get("code").getAsInt());
        // The result field holds JSON text, parsed here as an array.
        return JsonParser.parseString(event.get("result").getAsString()).getAsJsonArray();
    }

    @Test
    public void scoresOfSeveralUsersComeBackSorted() throws Exception {
        addScores();
        ranks.queryRankList("g1", "ann", "main", 1, 10, 0, "score", "eu", new RanklistGameCallback(Call.QUERY_RANK_LIST));
        JsonArray list = result(events("ranklistQueryRankListCallback", 1).get(0));
        assertEquals(3, list.size());
        String[] order = {"bob", "cid", "ann"};
        for (int i = 0; i < 3; i++) {
            assertEquals(order[i], list.get(i).getAsJsonObject().get("userId").getAsString());
            assertEquals(i + 1, list.get(i).getAsJsonObject().get("rank").getAsInt());
        }
    }

    @Test
    public void userGetsOwnRank() throws Exception {
        addScores();
        ranks.queryUserRankList("g1", "cid", "main", 0, "score", "eu", new RanklistGameCallback(Call.QUERY_USER_RANK_LIST));
        // The single-user query also returns an array; its first entry is cid, ranked second with
        // 80 behind bob's 120.
        JsonObject mine = result(events("ranklistQueryUserRankListCallback", 1).get(0)).get(0).getAsJsonObject();
        assertEquals("cid", mine.get("userId").getAsString());
        assertEquals(2, mine.get("rank").getAsInt());
        assertEquals(80, mine.get("score").getAsInt());
    }

    @Test
    public void rankDefinitionsOfTheGame() throws Exception {
        addScores();
        ranks.queryRank("g1", "eu", new RanklistGameCallback(Call.QUERY_RANK));
        JsonArray defs = result(events("ranklistQueryRankCallback", 1).get(0));
        // All three adds used the same property and custom name, so only one definition comes
        // back.
        assertEquals(1, defs.size());
        assertEquals("score", defs.get(0).getAsJsonObject().get("rankPropertyName").getAsString());
        assertEquals("main", defs.get(0).getAsJsonObject().get("customName").getAsString());
    }

    @Test
    public void serverRefusalReachesGameAsFailureCode() throws Exception {
        // This rankProp has a level but no score field, so the backend refuses it and its message
        // reaches the game as the result text.
        ranks.addRankData("g1", "{\"level\":3}", "ann", "eu", "score", "main", 0, new RanklistGameCallback(Call.ADD_RANK_DATA));
        JsonObject failed = events("ranklistAddRankDataCallback", 1).get(0);
        assertEquals(-1, failed.get("code").getAsInt());
        assertEquals("rankProp has no number under score", failed.get("result").getAsString());
    }

    @Test
    public void malformedRankPropIsReportedNotThrown() throws Exception {
        // "score=5" is not JSON; the failure still arrives as code -1 through the callback, so no
        // exception escapes addRankData.
        ranks.addRankData("g1", "score=5", "ann", "eu", "score", "main", 0, new RanklistGameCallback(Call.ADD_RANK_DATA));
        assertEquals(-1, events("ranklistAddRankDataCallback", 1).get(0).get("code").getAsInt());
    }
}
