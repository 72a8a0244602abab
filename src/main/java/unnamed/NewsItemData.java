package unnamed;

import android.os.Build;
import android.text.Html;

import org.ocpsoft.prettytime.PrettyTime;

import java.util.Date;

/**
 * One row of a loaded feed. The link is the row's key in the ContentManager lists.
 */
public class NewsItemData {
    public String title;
    public String link;
    public Date date;
    // date as relative text ("2 hours ago"), set when there is a date
    public String dateText;
    public String ampLink;
    public String sourceName;
    public String imageUrl;
    public String content;
    public String summary;
    // plain text of the summary, shown in the list
    public String description;

    /**
     * dateText stays null when there is no date, and prettyTime is only used when a date is given.
     */
    public NewsItemData(String title, String link, Date date, PrettyTime prettyTime) {
        this.title = title;
        this.link = link;
        this.date = date;
        if (date != null) {
            this.dateText = prettyTime.format(date);
        }
    }

    public void setFeedName(String feedName) {
        this.sourceName = feedName;
    }

    public void setImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * The summary is kept as HTML, and description is its plain text. "<img src=x> Hello" gives
     * the description "Hello": the image placeholder is dropped and the text trimmed.
     */
    public void setSummary(String summary) {
        this.summary = summary;
        // On N and later, compact mode separates block elements with single line breaks, so the
        // text can differ from older releases.
        CharSequence text;
        //noinspection deprecation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(summary, Html.FROM_HTML_MODE_COMPACT);
        } else {
            text = Html.fromHtml(summary);
        }
        // Images in the summary become object placeholder characters: drop them.
        this.description = text.toString().replace("\uFFFC", "").trim();
    }
}
