// Stand-in for an HMS games ranking summary.
package com.huawei.hms.jos.games.ranking;

public class Ranking {
    private final String rankingId;
    private final int scoreCount;

    public Ranking(String rankingId, int scoreCount) {
        this.rankingId = rankingId;
        this.scoreCount = scoreCount;
    }

    public String getRankingId() { return rankingId; }

    public int getScoreCount() { return scoreCount; }
}
