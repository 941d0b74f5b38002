// Stand-in for the HMS games score submission result.
package com.huawei.hms.jos.games.ranking;

public class ScoreSubmissionInfo {
    private final String rankingId;
    private final long score;

    public ScoreSubmissionInfo(String rankingId, long score) {
        this.rankingId = rankingId;
        this.score = score;
    }

    public String getRankingId() { return rankingId; }

    public long getScore() { return score; }
}
