/*
 * Drives the game-event, player-info and rankings helpers against the HMS clients and checks what
 * those clients recorded. Event results arrive through EventsCallback, which writes into the
 * shared calls list.
 */
package com.syverio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.syverio.client.huawei.event.EventsCallback;
import com.syverio.client.huawei.event.EventsUtils;
import com.syverio.client.huawei.rankings.RankingsUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class GameServicesTest extends ChannelTestBase {
    /**
     * Records the id given to onCallback, or that onUnnamedCallback fired, so both can be read
     * back from calls.
     */
    private final EventsCallback eventsCallback = new EventsCallback() {
        @Override public void onCallback(String traceId) { calls.add("onCallback " + traceId); }
        @Override public void onUnnamedCallback() { calls.add("onUnnamedCallback"); }
    };

    @Test
    public void gameBeginGivesTheTransactionIdAndGameEndSendsItBack() throws Exception {
        EventsUtils.gameBegin(activity, "p-1", eventsCallback);
        // The transaction id is the text after "onCallback " in the last record.
        String transactionId = lastCall().substring("onCallback ".length());
        assertTrue(PlayersClientImpl.events().get(0).endsWith("GAMEBEGIN"));
        EventsUtils.gameEnd(activity, "p-1");
        // gameEnd must send back the id that gameBegin got, in the form player id, transaction id,
        // GAMEEND.
        assertEquals("p-1 " + transactionId + " GAMEEND", PlayersClientImpl.events().get(1));

        // An empty player id is refused by both calls: no event is sent and the callback stays
        // silent, so the counts stay at 2 and 1.
        EventsUtils.gameBegin(activity, "", eventsCallback);
        EventsUtils.gameEnd(activity, "");
        assertEquals(2, PlayersClientImpl.events().size());
        assertEquals(1, calls.size());
    }

    @Test
    public void gameBeginFailureCodesReachTheCallback() {
        // Failure code 7021 gives onUnnamedCallback, while 7002 gives onCallback with a null id.
        PlayersClientImpl.failEvents(7021);
        EventsUtils.gameBegin(activity, "p-1", eventsCallback);
        PlayersClientImpl.failEvents(7002);
        EventsUtils.gameBegin(activity, "p-1", eventsCallback);
        assertEquals(Arrays.asList("onUnnamedCallback", "onCallback null"), calls);
    }

    @Test
    public void playerExtraInfoNeedsTheLoggedInPlayer() {
        Player player = new Player("p-1", "open-1", "token-1", "union-1", 7);
        channel.getPlayerExtraInfo(player, "tx-1");
        // Before login the channel has no current player, so it only logs the request to fetch
        // one.
        assertTrue(logged("GetCurrentPlayer first."));
        PlayersClientImpl.setPlayer(player);
        HuaweiIdAuthManager.signIn(new AuthHuaweiId("小明"));
        channel.onCreate(activity);
        channel.login(activity, "");
        // Clears earlier logs, so the check below sees only what the second call printed.
        ShadowLog.clear();
        channel.getPlayerExtraInfo(player, "tx-1");
        assertTrue(logged("IsRealName: true, IsAdult: true, PlayerId: p-1"));
    }

    @Test
    public void rankingsReachTheClient() {
        RankingsUtils.initRankingsClient(activity);
        RankingsClient client = Games.getRankingsClient(activity);
        // The status written through RankingsUtils must be the one the client returns.
        RankingsUtils.setRankingSwitchStatus(1);
        RankingsUtils.getRankingSwitchStatus();
        assertEquals(Integer.valueOf(1), client.getRankingSwitchStatus().getResult());
        RankingsUtils.submitScoreWithResult("r-1", 5);
        RankingsUtils.submitScoreWithResult("r-1", 9);
        RankingsUtils.submitScoreWithResult("r-1", 7);
        RankingsUtils.getRankingSummary(true);
        RankingsUtils.getRankingSummaryById("r-1", true);
        RankingsUtils.getRankingTopScores("r-1", 2, 10, 0);
        RankingsUtils.getMoreRankingScores("r-1", 1, 2, 10, 0);
        // Of the scores 5, 9 and 7, this query returns 9 then 7 and the more-scores query returns
        // 7 then 5, so all three submissions reached the client.
        List<Long> top = client.getRankingTopScores("r-1", 2, 2, 0, 0).getResult().getScores();
        assertEquals(Arrays.asList(9L, 7L), top);
        assertEquals(Arrays.asList(7L, 5L), client.getMoreRankingScores("r-1", 1, 2, 10, 0).getResult().getScores());
    }
}
