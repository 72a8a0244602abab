package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import it.lannorio.newsengine.LannorioRssReaderActivity;
import it.lannorio.newsengine.R;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Helper class used in conjunction with a ListItemViewHolder to display news items.
 */
public class ListItemBinder {
    public LayoutInflater inflater;
    public int layoutId;
    public RoundedCornersTransformation cornerTransform;
    public String appTheme;
    public String imagePosition;
    public int imageWidth;
    public int fontSize = -1;
    public int primaryTextColor;
    public int secondaryTextColor;

    public String defaultImagePosition;
    public String defaultAppTheme;

    public ListItemBinder(final Activity activity) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        this.defaultImagePosition = activity.getString(R.string.defaultImagePosition);

        // An empty resource value falls back to "R" so the position preference always has a
        // non-empty default.
        if ("".equals(this.defaultImagePosition)) {
            this.defaultImagePosition = "R";
        }

        this.imagePosition = sharedPreferences.getString("imgPosition",
                this.defaultImagePosition);

        this.defaultAppTheme = activity.getString(R.string.defaultAppTheme);

        // An empty resource value falls back to "M", which later selects the plain layout and
        // standard corner radius.
        if ("".equals(this.defaultAppTheme)) {
            this.defaultAppTheme = "M";
        }

        this.appTheme = sharedPreferences.getString("appTheme", this.defaultAppTheme);

        // "-1" means no custom size, leaving fontSize at -1 so the text size branches are skipped.
        String fontSizeSetting = sharedPreferences.getString("fontSize", "-1");

        if (fontSizeSetting != null && !"-1".equals(fontSizeSetting)) {
            try {
                // A non-numeric value such as "large" throws and keeps fontSize at -1.
                this.fontSize = Integer.parseInt(fontSizeSetting);
            } catch (Exception e) {
                // an invalid setting keeps the default font size
            }
        }

        // The condensed theme "C" draws images without rounded corners; "R" uses the larger
        // rounded radius; every other theme uses the standard radius.
        if ("C".equals(this.appTheme)) {
            this.cornerTransform = null;
        } else if ("R".equals(this.appTheme)) {
            this.cornerTransform = new RoundedCornersTransformation(
                    activity.getResources().getDimensionPixelSize(
                            R.dimen.list_item_round_corner_radius_rounded_theme), 0);
        } else {
            this.cornerTransform = new RoundedCornersTransformation(
                    activity.getResources().getDimensionPixelSize(R.dimen.list_item_round_corner_radius), 0);
        }

        this.imageWidth = activity.getResources().getDimensionPixelSize(R.dimen.list_item_image_width);

        this.inflater = activity.getLayoutInflater();

        // Theme picks the layout family and image position the variant: "L" left, "T" top,
        // anything else the default layout.
        if ("R".equals(this.appTheme)) {
            if ("L".equals(this.imagePosition)) {
                this.layoutId = R.layout.list_item_img_left_rounded;
            } else if ("T".equals(this.imagePosition)) {
                this.layoutId = R.layout.list_item_img_top_rounded;
            } else {
                this.layoutId = R.layout.list_item_rounded;
            }
        } else if ("MC".equals(this.appTheme)) {
            if ("L".equals(this.imagePosition)) {
                this.layoutId = R.layout.list_item_img_left_three_dot;
            } else if ("T".equals(this.imagePosition)) {
                this.layoutId = R.layout.list_item_img_top_three_dot;
            } else {
                this.layoutId = R.layout.list_item_three_dot;
            }
        } else if ("C".equals(this.appTheme)) {
            if ("L".equals(this.imagePosition)) {
                this.layoutId = R.layout.list_item_img_left_condensed;
            } else if ("T".equals(this.imagePosition)) {
                this.layoutId = R.layout.list_item_img_top_condensed;
            } else {
                this.layoutId = R.layout.list_item_condensed;
            }
        } else {
            if ("L".equals(this.imagePosition)) {
                this.layoutId = R.layout.list_item_img_left;
            } else if ("T".equals(this.imagePosition)) {
                this.layoutId = R.layout.list_item_img_top;
            } else {
                this.layoutId = R.layout.list_item;
            }
        }

        // Colors come from theme attributes, so they follow the activity's current theme.
        int primaryTextColorAttr = AppUtils.resolveAttribute(activity, R.attr.mytheme_textColor);
        this.primaryTextColor = ContextCompat.getColor(activity, primaryTextColorAttr);
        int secondaryTextColorAttr = AppUtils.resolveAttribute(activity, R.attr.mytheme_textColorSecondary);
        this.secondaryTextColor = ContextCompat.getColor(activity, secondaryTextColorAttr);
    }

    /**
     * Applies the font size and loads the item image into the holder's image view,
     * depending on the image loading setting.
     *
     * @param activity
     *            Reference to the host activity.
     * @param binder
     *            List item binder.
     * @param holder
     *            Reference to the ListItemViewHolder
     * @param url
     *            The image address.
     */
    public void loadImage(final LannorioRssReaderActivity activity, final ListItemBinder binder,
                          final ListItemViewHolder holder,
                          final String url) {
        // set the text sizes
        if (binder.fontSize > 0) {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, binder.fontSize);
            // Description and date are 4 sp smaller than the title, e.g. 18 gives 14; a fontSize
            // of 4 or less would give zero or negative sizes.
            holder.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, binder.fontSize - 4);
            holder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, binder.fontSize - 4);
        }

        //Load the image
        if ((url == null || url.isEmpty())) {
            //If there is no url then hide the ImageView and remove the ImageUrl
            holder.imageView.setVisibility(View.GONE);
            // Clearing the bitmap and padding stops a recycled row from showing the previous
            // item's image.
            holder.imageView.setImageBitmap(null);
            holder.imageView.setPadding(0, 0, 0, 0);
        } else {
            boolean loadCondition = false;

            // load the images according to the "load images" setting
            switch (activity.imagesDownload) {
                // Unknown setting values fall through to "Y", so images load unless the setting is
                // "W" or "N".
                case "Y":
                default:
                    //always on, also for unknown values
                    loadCondition = true;
                    break;
                case "W":
                    //on wifi only
                    if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI)) {
                        NetworkInfo wifiNetwork;

                        ConnectivityManager connManager = (ConnectivityManager)
                                activity.getSystemService(Context.CONNECTIVITY_SERVICE);

                        // With no connectivity service the device counts as offline for Wi-Fi.
                        if (connManager != null) {
                            wifiNetwork = connManager.getNetworkInfo(
                                    ConnectivityManager.TYPE_WIFI);
                        } else {
                            wifiNetwork = null;
                        }

                        if (wifiNetwork != null && wifiNetwork.isConnected()) {
                            loadCondition = true;
                        }
                    }
                    break;

                case "N":
                    //never
                    break;
            }

            //The Image may not exist so make the ImageView visible and then hide on error.
            if (loadCondition) {
                final ImageView imageView = holder.imageView;

                // The view is shown before loading and hidden again by onError, so a failed image
                // leaves no blank space.
                imageView.setVisibility(View.VISIBLE);

                try {
                    // The two chains differ only in the corner transform, which is skipped for the
                    // condensed theme.
                    if (binder.cornerTransform != null) {
                        com.squareup.picasso.Picasso
                                .get()
                                .load(AppUtils.buildImageUrl(url, AppNetworkManager.getInstance().baseUrl))
                                .config(Bitmap.Config.RGB_565)
                                .error(R.mipmap.ic_launcher)
                                .resize(binder.imageWidth, 0)
                                .onlyScaleDown()
                                .transform(binder.cornerTransform)
                                .into(holder.imageView, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onError(Exception e) {
                                        imageView.setVisibility(View.GONE);
                                        AppLogger.log("Picasso", "Image onError");
                                    }

                                    @Override
                                    public void onSuccess() {
                                        AppLogger.log("Picasso", "Image onSuccess");
                                    }
                                });
                    } else {
                        com.squareup.picasso.Picasso
                                .get()
                                .load(AppUtils.buildImageUrl(url, AppNetworkManager.getInstance().baseUrl))
                                .config(Bitmap.Config.RGB_565)
                                .error(R.mipmap.ic_launcher)
                                .resize(binder.imageWidth, 0)
                                .onlyScaleDown()
                                .into(holder.imageView, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onError(Exception e) {
                                        imageView.setVisibility(View.GONE);
                                        AppLogger.log("Picasso", "Image onError");
                                    }

                                    @Override
                                    public void onSuccess() {
                                        AppLogger.log("Picasso", "Image onSuccess");
                                    }
                                });
                    }
                } catch (Exception e) {
                    // Any error building or starting the request hides the image, as a load
                    // failure does.
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                // Not loaded under this setting: hidden and cleared like a missing address.
                holder.imageView.setVisibility(View.GONE);
                holder.imageView.setImageBitmap(null);
            }
        }
    }

    /**
     * Bind a news item to a list item.
     *
     * @param activity
     *            The parent activity
     * @param binder
     *            The binder used to bind the news item
     * @param holder
     *            A reference to the list item view holder
     * @param newsItemData
     *            News item data
     * @param dimVisited
     *            Whether items already visited are shown with the secondary text color
     */
    public void bindNewsItem(final LannorioRssReaderActivity activity, final ListItemBinder binder,
                             final ListItemViewHolder holder,
                             final NewsItemData newsItemData, boolean dimVisited) {
        // Set the values for the data in the data-items
        //noinspection deprecation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the mode-taking overload is used; older versions only have the
            // deprecated one-argument form.
            holder.titleView.setText(Html.fromHtml(newsItemData.title.toString(),
                    Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.titleView.setText(Html.fromHtml(newsItemData.title.toString()));
        }

        ContentManager contentManager = ContentManager.getInstance();

        // Visited items get the secondary color; all three text views are set each time so
        // recycled rows never keep a stale color.
        if (dimVisited && contentManager.isRead(newsItemData.link)) {
            holder.titleView.setTextColor(binder.secondaryTextColor);
            holder.descriptionView.setTextColor(binder.secondaryTextColor);
            holder.dateView.setTextColor(binder.secondaryTextColor);
        } else {
            holder.titleView.setTextColor(binder.primaryTextColor);
            holder.descriptionView.setTextColor(binder.primaryTextColor);
            holder.dateView.setTextColor(binder.primaryTextColor);
        }

        // Without a date or description the view is emptied, so a recycled row doesn't keep the
        // previous item's text.
        if (newsItemData.date != null) {
            holder.dateView.setText(newsItemData.dateText);
        } else {
            holder.dateView.setText("");
        }

        if (newsItemData.description != null) {
            holder.descriptionView.setText(newsItemData.description);
        } else {
            holder.descriptionView.setText("");
        }

        // set the text sizes
        if (binder.fontSize > 0) {
            // This repeats the sizing done in loadImage, which is called just below.
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, binder.fontSize);
            holder.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, binder.fontSize - 4);
            holder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, binder.fontSize - 4);
        }

        // The image URL is loaded after the text, and read and favorite state is looked up by link
        // and date.
        this.loadImage(activity, binder, holder, newsItemData.imageUrl);

        //set the icon for read later state
        if (holder.readLaterOffIcon != null && holder.readLaterOnIcon != null) {
            if (contentManager.isSaved(newsItemData.link, newsItemData.date)) {
                holder.readLaterOffIcon.setVisibility(View.GONE);
                holder.readLaterOnIcon.setVisibility(View.VISIBLE);
            } else {
                holder.readLaterOffIcon.setVisibility(View.VISIBLE);
                holder.readLaterOnIcon.setVisibility(View.GONE);
            }
        }

        //set the icon for favorite state
        if (holder.notFavoriteIcon != null && holder.favoriteIcon != null) {
            if (contentManager.isStarred(newsItemData.link, newsItemData.date)) {
                holder.notFavoriteIcon.setVisibility(View.GONE);
                holder.favoriteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.notFavoriteIcon.setVisibility(View.VISIBLE);
                holder.favoriteIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bind an article to a list item.
     *
     * @param activity
     *            The parent activity
     * @param binder
     *            The binder used to bind the article
     * @param holder
     *            A reference to the list item view holder
     * @param article
     *            The article
     * @param dimVisited
     *            Whether items already visited are shown with the secondary text color
     */
    public void bindItem(final LannorioRssReaderActivity activity, final ListItemBinder binder,
                         final ListItemViewHolder holder,
                         final ReadItem article, boolean dimVisited) {
        // Set the values for the data in the data-items
        //noinspection deprecation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.titleView.setText(Html.fromHtml(article.getTitle().toString(),
                    Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.titleView.setText(Html.fromHtml(article.getTitle().toString()));
        }

        ContentManager contentManager = ContentManager.getInstance();

        if (dimVisited && contentManager.isRead(article.getLink())) {
            holder.titleView.setTextColor(binder.secondaryTextColor);
            holder.descriptionView.setTextColor(binder.secondaryTextColor);
            holder.dateView.setTextColor(binder.secondaryTextColor);
        } else {
            holder.titleView.setTextColor(binder.primaryTextColor);
            holder.descriptionView.setTextColor(binder.primaryTextColor);
            holder.dateView.setTextColor(binder.primaryTextColor);
        }

        if (article.getUpdateDate() != null) {
            holder.dateView.setText(activity.prettyTime.format(article.getUpdateDate()));
        } else {
            holder.dateView.setText("");
        }

        // The link takes precedence; the summary is shown only when there is no link.
        if (article.getLink() != null) {
            holder.descriptionView.setText(article.getLink());
        } else if (article.getSummary() != null) {
            holder.descriptionView.setText(article.getSummary());
        } else {
            holder.descriptionView.setText("");
        }

        this.loadImage(activity, binder, holder, article.getImageUrl());

        //set the icon for read later state
        if (holder.readLaterOnIcon != null && holder.readLaterOffIcon != null) {
            // A null flag counts as not set; the same applies to starred below.
            if (article.isReadLater() != null && article.isReadLater()) {
                holder.readLaterOffIcon.setVisibility(View.GONE);
                holder.readLaterOnIcon.setVisibility(View.VISIBLE);
            } else {
                holder.readLaterOffIcon.setVisibility(View.VISIBLE);
                holder.readLaterOnIcon.setVisibility(View.GONE);
            }
        }

        //set the icon for favorite state
        if (holder.favoriteIcon != null && holder.notFavoriteIcon != null) {
            if (article.isStarred() != null && article.isStarred()) {
                holder.notFavoriteIcon.setVisibility(View.GONE);
                holder.favoriteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.notFavoriteIcon.setVisibility(View.VISIBLE);
                holder.favoriteIcon.setVisibility(View.GONE);
            }
        }
    }
}
