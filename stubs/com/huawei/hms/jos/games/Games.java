// Stand-in for the HMS games entry point: hands out the players, rankings and buoy clients.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;

public class Games {
    public static PlayersClient getPlayersClient(Activity activity) { return new PlayersClientImpl(); }

    public static RankingsClient getRankingsClient(Activity activity) { return new RankingsClient(); }

    public static BuoyClient getBuoyClient(Activity activity) { return new BuoyClient(); }
}
