// Stand-in for the HMS games rankings client: scores kept in memory per ranking, served highest first.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scores live in static memory shared by every client until reset, not on the game server, and a
 * ranking comes into being with its first submitted score rather than being set up beforehand.
 */
public class RankingsClient {
    private static final Map<String, List<Long>> scores = new LinkedHashMap<>();
    private static int switchStatus;

    public static class RankingScores {
        private final Ranking ranking;
        private final List<Long> scores;

        public RankingScores(Ranking ranking, List<Long> scores) {
            this.ranking = ranking;
            this.scores = scores;
        }

        public Ranking getRanking() { return ranking; }

        public List<Long> getScores() { return scores; }
    }

    public static synchronized void reset() {
        scores.clear();
        switchStatus = 0;
    }

    public Task<Integer> setRankingSwitchStatus(int status) {
        synchronized (RankingsClient.class) {
            switchStatus = status;
        }
        return Task.forResult(status);
    }

    public Task<Integer> getRankingSwitchStatus() {
        synchronized (RankingsClient.class) {
            return Task.forResult(switchStatus);
        }
    }

    public Task<List<Ranking>> getRankingSummary(boolean isRealTime) {
        List<Ranking> all = new ArrayList<>();
        synchronized (RankingsClient.class) {
            scores.forEach((id, list) -> all.add(new Ranking(id, list.size())));
        }
        return Task.forResult(all);
    }

    public Task<Ranking> getRankingSummary(String rankingId, boolean isRealTime) {
        synchronized (RankingsClient.class) {
            List<Long> list = scores.get(rankingId);
            return list == null ? unknown(rankingId) : Task.forResult(new Ranking(rankingId, list.size()));
        }
    }

    public Task<ScoreSubmissionInfo> submitScoreWithResult(String rankingId, long score) {
        synchronized (RankingsClient.class) {
            scores.computeIfAbsent(rankingId, id -> new ArrayList<>()).add(score);
        }
        return Task.forResult(new ScoreSubmissionInfo(rankingId, score));
    }

    /**
     * timeDimension and pageDirection are ignored here, though the real client uses them to choose
     * the time span and the paging direction.
     */
    public Task<RankingScores> getRankingTopScores(String rankingId, int timeDimension, int maxResults, long offset,
            int pageDirection) {
        return page(rankingId, offset, maxResults);
    }

    public Task<RankingScores> getMoreRankingScores(String rankingId, long offset, int timeDimension, int maxResults,
            int pageDirection) {
        return page(rankingId, offset, maxResults);
    }

    private static synchronized Task<RankingScores> page(String rankingId, long offset, int maxResults) {
        List<Long> list = scores.get(rankingId);
        if (list == null) return unknown(rankingId);
        List<Long> sorted = new ArrayList<>(list);
        sorted.sort(Collections.reverseOrder());
        int from = (int) Math.min(Math.max(offset, 0), sorted.size());
        int to = (int) Math.min((long) from + Math.max(maxResults, 0), sorted.size());
        return Task.forResult(new RankingScores(new Ranking(rankingId, list.size()), new ArrayList<>(sorted.subList(from, to))));
    }

    private static <T> Task<T> unknown(String rankingId) {
        return Task.forException(new ApiException(new Status(-1, "unknown ranking: " + rankingId)));
    }
}
