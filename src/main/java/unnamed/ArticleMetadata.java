package unnamed;

import java.util.Date;

/**
 * Read flags return Boolean, so callers must handle null as well as true and false.
 */
public interface ArticleMetadata {
    String getGuid();

    Date getPublishDate();

    Date getFetchDate();

    Date getUpdateDate();

    Date getExpiryDate();

    Boolean isRead();

    Boolean isFeatured();

    String getSource();

    String getAuthor();

    String getCategory();

    String getSummary();

    String getLink();
}
