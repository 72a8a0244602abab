/*
 * Finds a row's views once and wires its clicks to one FeedItemListener. Each handler reads
 * getAdapterPosition() when the click happens, not when the row was bound. A row that moved after
 * binding therefore still reports its current place. Each icon pair maps to one listener method:
 * the "off" icon passes true and the "on" icon passes false. The row itself reports onOpen and the
 * share icon reports onShare, both in their view-taking form.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.lannorio.newsengine.R;

/**
 * The views of one list row. A row click opens the item; the empty ("off") icons set read later or
 * the star, the full ("on") icons clear them. Layouts without some of the icons leave them null.
 */
public class ListItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * One listener serves every row; ReadLaterAdapter passes itself, so its pos bounds checks
     * cover all clicks.
     */
    public final FeedItemListener listener;
    public TextView titleView;
    public TextView descriptionView;
    public TextView dateView;
    public ImageView imageView;
    // read later set / not set (notebook full / empty)
    public ImageView readLaterOnIcon;
    public ImageView readLaterOffIcon;
    // starred / not starred
    public ImageView favoriteIcon;
    public ImageView notFavoriteIcon;
    public ImageView share;

    public ListItemViewHolder(final FeedItemListener listener, View view) {
        super(view);
        this.listener = listener;
        titleView = view.findViewById(R.id.item_title);
        descriptionView = view.findViewById(R.id.item_description);
        dateView = view.findViewById(R.id.item_date);
        imageView = view.findViewById(R.id.item_image);
        // findViewById returns null when the inflated layout has no such id. Each click wiring
        // below is guarded for that case.
        readLaterOffIcon = view.findViewById(R.id.item_read_later_off);
        readLaterOnIcon = view.findViewById(R.id.item_read_later_on);
        notFavoriteIcon = view.findViewById(R.id.item_star_off);
        favoriteIcon = view.findViewById(R.id.item_star_on);
        share = view.findViewById(R.id.item_share);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition() is -1 (RecyclerView.NO_POSITION) while the row is being
                // removed, so listeners must check the range.
                listener.onOpen(v, getAdapterPosition());
            }
        });
        if (readLaterOffIcon != null) {
            readLaterOffIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the empty notebook asks to save the row for later.
                    listener.onReadLater(getAdapterPosition(), true);
                }
            });
        }
        if (readLaterOnIcon != null) {
            readLaterOnIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the full notebook asks to clear it.
                    listener.onReadLater(getAdapterPosition(), false);
                }
            });
        }
        if (notFavoriteIcon != null) {
            notFavoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The empty star asks to set the star; the full star below clears it.
                    listener.onFavorite(getAdapterPosition(), true);
                }
            });
        }
        if (favoriteIcon != null) {
            favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFavorite(getAdapterPosition(), false);
                }
            });
        }
        if (share != null) {
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShare(v, getAdapterPosition());
                }
            });
        }
    }
}
