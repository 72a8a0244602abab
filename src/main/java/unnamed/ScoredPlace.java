package unnamed;

import org.json.JSONObject;

/**
 * A stats server row with its score; sorting puts the highest score first.
 */
public class ScoredPlace implements Comparable<ScoredPlace> {
    // the enabled feeds the score was asked for
    public String enabledFeeds;
    public int score;
    public JSONObject json;

    public ScoredPlace(String enabledFeeds, int score, JSONObject json) {
        this.enabledFeeds = enabledFeeds;
        this.score = score;
        this.json = json;
    }

    @Override
    public int compareTo(ScoredPlace other) {
        // The arguments are swapped for descending order: scores 7 and 3 sort as 7, 3.
        // Integer.compare cannot overflow the way subtraction can.
        return Integer.compare(other.score, score);
    }
}
