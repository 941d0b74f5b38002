/*
 * Checks that entering the game sends a "huawei.ad" event with role fields, plus a channel_pos and
 * trackId taken from the app market's attribution row. It also checks that role events save the
 * role through PlayersClientImpl, how ChannelUtils.getTrackId picks a column, and how
 * ReportUtil.buildJSONObject handles pairs and flattens RoleInfo, PayInfo and PayResult.
 * registerProvider runs before each test, so every test starts with the provider registered, the
 * role filled and onCreate already called on the channel.
 */
package com.syverio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.huawei.appmarket.commondata.AppMarketProvider;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.huawei.channel.ChannelUtils;
import com.syverio.client.huawei.channel.ReportUtil;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ReportTest extends ChannelTestBase {
    private final RoleInfo role = new RoleInfo();

    @Before
    public void registerProvider() {
        Robolectric.setupContentProvider(AppMarketProvider.class, "com.huawei.appmarket.commondata");
        role.setUid("u-1");
        role.setRoleId("r-1");
        role.setRoleName("剑客");
        // The level is set as a string, and enterGameEvent expects it as the number 12 in the
        // event data.
        role.setRoleLevel("12");
        channel.onCreate(activity);
    }

    private JSONObject enterGameEvent() throws Exception {
        channel.onEnterGame(role);
        // Reporting finishes asynchronously, so await polls until the server holds an event; only
        // the first event is checked.
        await(() -> !server.events().isEmpty());
        Map<String, String> event = server.events().get(0);
        assertEquals("huawei.ad", event.get("event"));
        assertEquals("华为广告归因", event.get("eventDesc"));
        JSONObject data = new JSONObject(event.get("data"));
        assertEquals("r-1", data.getString("roleId"));
        assertEquals(12, data.getInt("roleLevel"));
        return data.getJSONObject("extra");
    }

    @Test
    public void enterGameReportsTheTrackIdAndSavesTheRole() throws Exception {
        AppMarketProvider.put(activity.getPackageName(), "ref", "1", "2", "", "track-9");
        JSONObject extra = enterGameEvent();
        // With a track id, channel_pos is "2"; the next test shows "1" and a fallback trackId when
        // no row exists.
        assertEquals("2", extra.getString("channel_pos"));
        assertEquals("track-9", extra.getString("trackId"));
        assertEquals("r-1", PlayersClientImpl.savedRoles().get(0).getRoleId());
        assertEquals("u-1", PlayersClientImpl.savedRoles().get(0).getPlayerId());
        channel.onCreateRole(role);
        channel.onRoleLevelup(role);
        // onEnterGame, onCreateRole and onRoleLevelup each save the role, which gives three saved
        // roles.
        assertEquals(3, PlayersClientImpl.savedRoles().size());
    }

    @Test
    public void enterGameWithoutTrackIdReportsNatural() throws Exception {
        JSONObject extra = enterGameEvent();
        assertEquals("1", extra.getString("channel_pos"));
        assertEquals("自然", extra.getString("trackId"));
    }

    @Test
    public void trackIdDependsOnTheColumnCount() {
        String pkg = activity.getPackageName();
        // Worked cases: five values give the track_id value, three give the referrer "ref", two
        // give null, and a package with no row gives null.
        AppMarketProvider.put(pkg, "ref", "1", "2", "3", "track-9");
        assertEquals("track-9", ChannelUtils.getTrackId(activity, pkg));
        AppMarketProvider.put(pkg, "ref", "1", "2");
        assertEquals("ref", ChannelUtils.getTrackId(activity, pkg));
        AppMarketProvider.put(pkg, "ref", "1");
        assertNull(ChannelUtils.getTrackId(activity, pkg));
        assertNull(ChannelUtils.getTrackId(activity, "other.package"));
    }

    @Test
    public void buildJSONObjectTakesPairsAndSkipsEmpties() throws Exception {
        // Pairs: null c, empty d and NaN e are dropped, nested f and long g are kept, and the odd
        // trailing key has no value and is skipped.
        JSONObject json = ReportUtil.buildJSONObject("a", "x", "b", 3, "c", null, "d", "", "e", Double.NaN,
                "f", new JSONObject().put("k", 1), "g", 2L, "trailing");
        assertEquals("{\"a\":\"x\",\"b\":3,\"f\":{\"k\":1},\"g\":2}", json.toString());
        assertEquals(0, ReportUtil.buildJSONObject((Object[]) null).length());
    }

    @Test
    public void buildJSONObjectFlattensRolePayInfoAndPayResult() throws Exception {
        role.setRoleLevel("abc");
        role.setZoneId("z-1");
        role.setAgeInGame("old");
        JSONObject roleJson = ReportUtil.buildJSONObject("role", role);
        // The unparsable level "abc" becomes 0, zoneId is written as zone, ageInGame is left out,
        // and the fields sit at top level rather than under "role".
        assertEquals(0, roleJson.getInt("roleLevel"));
        assertEquals("z-1", roleJson.getString("zone"));
        assertFalse(roleJson.has("ageInGame"));
        assertFalse(roleJson.has("role"));

        PayInfo payInfo = new PayInfo();
        payInfo.setZoneId("z-2");
        payInfo.setRoleId("r-2");
        JSONObject json = ReportUtil.buildJSONObject("roleId", "r-0", "pay", payInfo,
                "result", new PayResult(2100, "Pay canceled", "", "xg-1", "60000", null));
        // PayInfo's roleId "r-2" replaces the earlier "r-0" in the first key's slot, money is 0
        // because none was set, and the "" and null PayResult arguments add no keys.
        assertEquals("{\"roleId\":\"r-2\",\"zoneId\":\"z-2\",\"rechargeChannel\":\"huawei\",\"money\":0,"
                + "\"code\":2100,\"msg\":\"Pay canceled\",\"xgTradeNo\":\"xg-1\",\"channelCode\":\"60000\"}",
                json.toString());
    }
}
