/*
 * Draws a drawer-arrow icon with a circular badge holding short text near its upper-right corner.
 * The constructor builds three paints from color resources. draw paints the base icon first, then
 * two circles and bold centred text over it. The badge is skipped when hidden or when the text is
 * null or empty. setText redraws only when the text really changes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.core.content.ContextCompat;

import java.util.Objects;

/**
 * A Drawable that draws a circular badge with text.
 *
 */
public class BadgeDrawable extends DrawerArrowDrawable {

    /**
     * When false, draw stops after the base icon, so the badge is hidden but its text is kept.
     */
    public boolean visible;
    public final Paint textPaint, innerPaint, outerPaint;
    public String text;

    public BadgeDrawable(Context context, int colorResId, int outerColorResId, int textColorResId) {
        super(context);
        innerPaint = new Paint();
        innerPaint.setColor(ContextCompat.getColor(context, colorResId));
        innerPaint.setAntiAlias(true);

        outerPaint = new Paint();
        outerPaint.setColor(ContextCompat.getColor(context, outerColorResId));
        outerPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context, textColorResId));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text size is 40% of the intrinsic height, e.g. an intrinsic height of 24 px gives 9.6 px
        // text.
        textPaint.setTextSize(getIntrinsicHeight() * .4f);
        visible = true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!this.visible) {
            return;
        }
        // Don't draw badges with empty text.
        if (text == null || "".equals(text)) {
            return;
        }
        // Positions scale with the bounds: the first centre sits at 85% of the width and 15% of
        // the height, e.g. 100x100 bounds give a centre of (85, 15).
        Rect bounds = getBounds();
        canvas.drawCircle(
                bounds.width() * .85f,
                bounds.height() * .15f,
                bounds.width() * .42857146f,
                outerPaint);
        // The second circle is moved 2 px right and 2 px up, and its radius is cut by 2 px; it is
        // painted after the first one, so it lies on top where they overlap.
        canvas.drawCircle(
                bounds.width() * .85f + 2f,
                bounds.height() * .15f - 2f,
                bounds.width() * .4615385f - 2f,
                innerPaint);

        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // The paint aligns text horizontally to its centre, so only the baseline needs moving, by
        // the text height / 2.5, e.g. text 10 px tall moves 4 px down.
        canvas.drawText(text,
                bounds.width() * .85f + 2f,
                bounds.height() * .15f - 2f + (float) (textBounds.height() / 2.5),
                textPaint);
    }

    /**
     * Set the text of the badge.
     *
     * @param text the text
     */
    public void setText(String text) {
        // Objects.equals accepts null on either side; invalidating only on a real change avoids
        // redundant redraws.
        if (!Objects.equals(this.text, text)) {
            this.text = text;
            invalidateSelf();
        }
    }
}
