package unnamed;

import java.util.ArrayList;

/**
 * The feeds shown as tabs, in tab order, with the screen measures used for the list images.
 */
public class FeedCollection {
    /**
     * A feed's index in this list is its tab position, which the pages and loaders use to find it.
     */
    public ArrayList<FeedSource> feeds;
    public int screenWidth;
    public int thumbSize;
}
