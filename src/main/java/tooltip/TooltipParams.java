package tooltip;

import android.graphics.Typeface;

/** Look of a tooltip: its text, text size (px), typeface, background colour, padding and arrow gap (px). */
public final class TooltipParams {
    public final CharSequence text;
    public final int textSize;
    public final Typeface typeface;
    /** The tooltip's background colour (LicenseDetailsClickListener passes a colour resource's value). */
    public final int color;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;
    public final int arrowSize;

    public TooltipParams(CharSequence text, int textSize, Typeface typeface, int color, int paddingLeft,
                         int paddingTop, int paddingRight, int paddingBottom, int arrowSize) {
        this.text = text;
        this.textSize = textSize;
        this.typeface = typeface;
        this.color = color;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.arrowSize = arrowSize;
    }
}
