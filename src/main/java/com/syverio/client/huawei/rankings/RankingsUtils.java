/*
 * Static wrappers around the HMS Games rankings client for setting and reading the ranking switch,
 * reading ranking summaries, submitting scores and paging score lists. initRankingsClient must run
 * before any other method, since each one dereferences the static client field and would throw
 * NullPointerException while it is null. Each method starts an asynchronous task and returns
 * without waiting. Only the two switch calls and score submission attach failure listeners, which
 * log the ApiException status code.
 */
package com.syverio.client.huawei.rankings;

import android.app.Activity;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;
import com.syverio.client.api.utils.XGLog;

import java.util.List;

public class RankingsUtils {
    /**
     * Shared by every method; replaced on each initRankingsClient call and bound to the activity
     * passed there.
     */
    private static RankingsClient rankingsClient;

    /**
     * Call once per activity before any other method here; calling again swaps the client for all
     * later calls.
     */
    public static void initRankingsClient(Activity activity) {
        rankingsClient = Games.getRankingsClient(activity);
    }

    /**
     * The status value goes to the client unchanged; no range check is done here.
     */
    public static void setRankingSwitchStatus(int rankingSwitchStatus) {
        Task<Integer> task = rankingsClient.setRankingSwitchStatus(rankingSwitchStatus);
        task.addOnSuccessListener(new OnSuccessListener<Integer>() {
            @Override
            public void onSuccess(Integer status) {
            }
        });

        // Exceptions that are not ApiException pass without any log line.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {

                    ApiException apiException = (ApiException) e;
                    int rtnCode = apiException.getStatusCode();
                    XGLog.e("setRankingSwitchStatus fail, rtnCode:" + rtnCode);
                }
            }
        });
    }

    /**
     * Reads the switch status asynchronously; the delivered value is neither stored nor returned
     * to the caller.
     */
    public static void getRankingSwitchStatus() {
        Task<Integer> task = rankingsClient.getRankingSwitchStatus();
        task.addOnSuccessListener(new OnSuccessListener<Integer>() {
            @Override
            public void onSuccess(Integer status) {
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {

                    ApiException apiException = (ApiException) e;
                    int rtnCode = apiException.getStatusCode();
                    XGLog.e("getRankingSwitchStatus fail, rtnCode:" + rtnCode);
                }
            }
        });
    }

    /**
     * isRealTime is forwarded unchanged; with no failure listener, errors here are not logged.
     */
    public static void getRankingSummary(boolean isRealTime) {
        Task<List<Ranking>> task = rankingsClient.getRankingSummary(isRealTime);
        task.addOnSuccessListener(new OnSuccessListener<List<Ranking>>() {
            @Override
            public void onSuccess(List<Ranking> rankings) {
            }
        });
    }

    /**
     * Single-ranking variant that uses the client's overload taking a ranking id.
     */
    public static void getRankingSummaryById(String rankingId, boolean isRealTime) {
        Task<Ranking> task = rankingsClient.getRankingSummary(rankingId, isRealTime);
        task.addOnSuccessListener(new OnSuccessListener<Ranking>() {
            @Override
            public void onSuccess(Ranking rankings) {
            }
        });
    }

    /**
     * The raw long score is sent to the client for rankingId without validation.
     */
    public static void submitScoreWithResult(String rankingId, long scoreChallenge) {
        Task<ScoreSubmissionInfo> task
                = rankingsClient.submitScoreWithResult(rankingId, scoreChallenge);
        task.addOnSuccessListener(new OnSuccessListener<ScoreSubmissionInfo>() {
            @Override
            public void onSuccess(ScoreSubmissionInfo rankingSubmission) {
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {

                    ApiException apiException = (ApiException) e;
                    int rtnCode = apiException.getStatusCode();
                    XGLog.e("submitScoreWithResult fail, rtnCode:" + rtnCode);
                }
            }
        });
    }

    public static void getRankingTopScores(String rankingId, int timeDimension, int maxResult, long preToken) {
        // All four caller arguments are forwarded in order, and the client's fifth argument is
        // fixed at 0.
        Task<RankingsClient.RankingScores> task
                = rankingsClient.getRankingTopScores(rankingId, timeDimension, maxResult, preToken, 0);
        task.addOnSuccessListener(new OnSuccessListener<RankingsClient.RankingScores>() {
            @Override
            public void onSuccess(RankingsClient.RankingScores rankingScores) {
            }
        });
    }

    /**
     * Argument order differs from getRankingTopScores: preToken comes second here, and
     * pageDirection is forwarded as given.
     */
    public static void getMoreRankingScores(String rankingId, long preToken, int timeDimension, int maxResults, int pageDirection) {
        Task<RankingsClient.RankingScores> task
                = rankingsClient.getMoreRankingScores(rankingId, preToken, timeDimension, maxResults, pageDirection);
        task.addOnSuccessListener(new OnSuccessListener<RankingsClient.RankingScores>() {
            @Override
            public void onSuccess(RankingsClient.RankingScores rankingScores) {
            }
        });
    }
}
