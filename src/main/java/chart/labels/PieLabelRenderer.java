/*
 * Draws the text parts of a chart: labels beside pie slices with leader lines, multi-line text and
 * a wrapping legend, plus value-formatting and offset helpers. drawLeaderLabel places one label
 * per call and records its box in the caller's usedRects list. Passing the same list for every
 * slice lets later labels step down below earlier ones. drawLabels lays legend entries out left to
 * right, wrapping and truncating them, and relies on the subclass for drawMarker and
 * getMarkerWidth. Subclasses also supply draw and findSelection.
 */
package chart.labels;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;

import rendering.BarChartRenderer;
import rendering.ChartRenderer;
import rendering.SeriesRenderer;
import selection.SelectionPoint;
import selection.SelectionResult;

public abstract class PieLabelRenderer implements Serializable {

    /**
     * Fills a width-by-height rectangle whose top-left is (centerX, centerY) with highlightColor,
     * only when hasSelectedIndex is true; the paint is left in FILL style with that color.
     */
    public static void drawHighlight(ChartRenderer renderer, Canvas canvas, int centerX, int centerY, int width, int height, Paint paint, boolean hasSelectedIndex, int highlightColor) {
        if (hasSelectedIndex) {
            if (hasSelectedIndex) {
                paint.setColor(highlightColor);
            } else {
                paint.setColor(Color.TRANSPARENT);
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(centerX, centerY, centerX + width, centerY + height, paint);
        }
    }

    public static void drawLeaderLabel(Canvas canvas, String label, ChartRenderer renderer,
                                   ArrayList usedRects, int percentValue, int value0, float radius0,
                                   float radius1, float angle0, float angle1, int limitWidth, int leftOffset, int color,
                                   Paint paint, boolean showLeader, boolean isFaint) {
        boolean trimmed;
        // Nothing is drawn unless values or categories are shown or isFaint is set, and in that
        // case the paint is left untouched.
        if (renderer.showValues || renderer.showCategories || isFaint) {
            paint.setColor(color);
            // Aims at the middle of the slice, with angle0 as its start and angle1 as its sweep,
            // turning clockwise on screen from the positive x axis. For example, angle0 0 and
            // angle1 90 give a middle of 45 degrees, and radius0 100 puts the start about (71, 71)
            // right of and below the centre.
            double angleRad = Math.toRadians(90.0F - (angle1 / 2.0F + angle0));
            double sin = Math.sin(angleRad);
            double cos = Math.cos(angleRad);
            // The leader starts at radius0 and bends at radius1, both measured around the centre
            // (percentValue, value0).
            int startX = Math.round((float) (radius0 * sin) + percentValue);
            int startY = Math.round((float) (radius0 * cos) + value0);
            int pointX = Math.round(percentValue + (float) (sin * radius1));
            int pointY = Math.round(value0 + (float) (radius1 * cos));
            float textHeight = renderer.labelsTextSize;
            float space = textHeight / 2.0F;
            // The gap from the bend to the text is half the text size but at least 10 px. Text
            // size 30 gives 15 px and size 12 gives 10 px. The gap is negated and the text
            // right-aligned when the leader runs leftwards (startX > pointX).
            float labelHeight = Math.max(space, 10.0F);
            paint.setTextAlign(Paint.Align.LEFT);
            if (startX > pointX) {
                labelHeight = -labelHeight;
                paint.setTextAlign(Paint.Align.RIGHT);
            }
            float labelX = labelHeight + pointX;
            float labelY = pointY;
            // Room for the text is measured to leftOffset when going right and to limitWidth when
            // going left.
            float widthAvailable = leftOffset - labelX;
            trimmed = false;
            if (startX > pointX) {
                widthAvailable = labelX - limitWidth;
            }
            int length = label.length();
            int offset = 0;


            // Trim the full label if it's too long
            String lastLabel = label;
            // The full label is tried first without an ellipsis. After that, one character at a
            // time is dropped and "..." appended, so "Revenue" tries "Revenu...", then "Reven...",
            // and so on until the measured width fits.
            while (true) {
                float lwidth = paint.measureText(lastLabel);
                if (((lwidth <= widthAvailable)) || offset >= length) {

                    break;
                } else {
                    offset++;
                    String shortened = label.substring(0, length - offset);
                    shortened = shortened + "...";
                    lastLabel = shortened;
                }
            }
            // When every character has gone, and also for an empty label where length and offset
            // are both 0, only "..." is drawn.
            if (offset == length) {
                lastLabel = "...";
            }
            float textWidth = paint.measureText(lastLabel);
            if (showLeader) {

                // Check if the label collides with some other labels
                while (!trimmed) {
                    trimmed = true;
                    for (int usedNum = usedRects.size(), currElem = 0; currElem < usedNum; currElem++) {
                        RectF boxc;
                        boxc = (RectF) usedRects.get(currElem);
                        // If it does, move it down until it doesn't
                        if (boxc.intersects(labelX, labelY, (labelX + textWidth), (labelY + textHeight))) {
                            labelY = Math.max(labelY, boxc.bottom);
                            trimmed = false;
                            break;
                        }
                    }
                }
            }
            if (showLeader) {
                // The bend and the horizontal stroke sit half a text size above the baseline,
                // truncated to whole pixels.
                float newY = (int) ((labelY - space));
                canvas.drawLine(startX, startY, pointX, newY, paint);
                canvas.drawLine(pointX, newY, labelX, newY, paint);
            } else {
                // Without a leader the text is centered on labelX, which still includes the gap.
                // No box is recorded, so such labels never push others down.
                paint.setTextAlign(Paint.Align.CENTER);
            }
            canvas.drawText(lastLabel, labelX, labelY, paint);
            if (showLeader) {
                usedRects.add(new RectF(labelX, labelY, (textWidth + labelX), (textHeight + labelY)));
            }
        }
    }



    /**
     * Draws each newline-separated line below the previous one, advancing by the line's measured
     * bound height plus 5 px; two 20 px lines put the second baseline at startY + 25. A null text
     * draws nothing, and an empty line still advances by 5.
     */
    public static void drawMultilineText(Canvas canvas, String text, float startX, float startY,
                                     Paint mPaint) {
        if (text == null) {
            return;
        }
        String[] lines = text.split("\n");
        Rect bound = new Rect();
        int offset = 0;

        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], startX, offset
                    + startY, mPaint);
            mPaint.getTextBounds(lines[i], 0, lines[i].length(), bound);
            offset += bound.height() + 5;
        }
    }

    /**
     * True for NaN, either infinity, or exactly Double.MAX_VALUE; -Double.MAX_VALUE and every
     * other finite value count as valid.
     */
    public static boolean isInvalidValue(double value) {
        return Double.isNaN(value) || Double.isInfinite(value) || value == Double.MAX_VALUE;
    }

    /**
     * With no format, whole values print without a decimal part, so 3.0 gives "3" and 2.5 gives
     * "2.5". Values past the long range, such as 1e20, fail the equality because Math.round
     * saturates, so they print as "1.0E20".
     */
    public static String formatValue(NumberFormat format, double value) {
        String txt = null;
        if (format != null) {
            txt = format.format(value);
        } else {
            if (value == Math.round(value)) {
                txt = Math.round(value) + "";
            } else {
                txt = value + "";
            }
        }
        return txt;
    }

    /**
     * Lays out legend entries from (left, bottom + extraMargin - width + 32), one per title that
     * has a series renderer; each entry takes marker width + 10 + text width.
     */
    public final void drawLabels(Canvas canvas, ChartRenderer renderer, String[] titles, int left, int right,
                              int bottom, int extraRight, int extraMargin, int width, Paint paint)
    {
        boolean leftRight = true;
        boolean showLabels = renderer.showLabels;
        float textSize = renderer.legendTextSize;
        float y = 32.0F;
        if (showLabels)
        {
            float startX = left;
            float startY = bottom + extraMargin - width + 32.0F;
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(textSize);
            int length = Math.min(titles.length, renderer.seriesRenderers.size());
            float currentX = startX;
            for (int i = 0; i < length; i++)
            {
                SeriesRenderer seriesRenderer = renderer.getSeries(i);
                float markerWidth = getMarkerWidth();
                String title = titles[i];
                // Series colors are used only when titles and renderers match in count; otherwise
                // every entry is light gray.
                if (titles.length == renderer.seriesRenderers.size()) {
                    paint.setColor(seriesRenderer.color);
                }
                else {
                    paint.setColor(Color.LTGRAY);
                }
                float[] widths = new float[title.length()];
                paint.getTextWidths(title, widths);
                float m = 0.0F;
                for (int j = 0; j < widths.length; j++) {
                    m += widths[j];
                }
                float extraSize = markerWidth + 10.0F + m;
                float tempW = currentX + extraSize;
                // Entries after the first wrap to a new line, one text size lower, when they would
                // pass right, or extraRight for the special bar style. For example, with left 0,
                // right 200 and 170 px entries, the second one wraps.
                if (i > 0)
                {
                    leftRight = tempW > (float)right;
                    if (isSpecialType(renderer))
                        leftRight = tempW > (float)extraRight;
                    // Wrap to a new legend line
                    if (leftRight)
                    {
                        startY += textSize;
                        y += textSize;
                        tempW = startX + extraSize;
                        currentX = startX;
                    }
                }

                // After any wrap the entry is checked again. If it still does not fit on its own
                // line, breakText cuts it to the space left after the marker and 10 px, and "..."
                // is appended.
                leftRight = tempW > (float)right;
                if (isSpecialType(renderer))
                    leftRight = tempW > (float)extraRight;
                if (leftRight)
                {
                    float maxWidth = (float)right - currentX - markerWidth - 10.0F;
                    if (isSpecialType(renderer))
                        maxWidth = (float)extraRight - currentX - markerWidth - 10.0F;
                    title = title.substring(0, paint.breakText(title, true, maxWidth, widths)) + "...";
                }
                drawMarker(canvas, currentX, startY, paint);
                drawMultilineText(canvas, title, markerWidth + currentX + 5.0F, 5.0F + startY, paint);
                // currentX advances by the untruncated width, so a cut entry still reserves its
                // full width.
                currentX += extraSize;
            }

        }
        Math.round(y + textSize);

    }

    /**
     * Returns minggap while labels are shown and 0 when labels and values are both hidden. When
     * only values are shown it returns calOffset plus 4/3 of the label text size, truncated, so
     * calOffset 10 and text size 12 give 26.
     */
    public static int getLabelOffset(ChartRenderer renderer, int minggap, float calOffset) {
        int gap = minggap;
        if(!renderer.showLabels) {
            gap = 0;
        }
        if(!renderer.showLabels && renderer.showValues) {
            gap = (int)(calOffset + 4 * renderer.labelsTextSize / 3);
        }
        return gap;
    }

    /**
     * True only for a BarChartRenderer whose labelStyle is 2; drawLabels then uses extraRight
     * instead of right as the legend edge.
     */
    public static boolean isSpecialType(ChartRenderer renderer){
        boolean b= false;

        if(renderer instanceof BarChartRenderer){
            BarChartRenderer barRenderer = (BarChartRenderer) renderer;
            b = (barRenderer.labelStyle == 2);
        }
        return b;
    }

    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

    /**
     * Called by drawLabels for each legend entry with currentX and the entry line's y, before its
     * text is drawn.
     */
    public abstract void drawMarker(Canvas canvas, float x, float y, Paint paint);

    /**
     * Width reserved for each legend marker; drawLabels adds 10 px of spacing after it and starts
     * the text 5 px past it.
     */
    public abstract int getMarkerWidth();

    public abstract SelectionResult findSelection(SelectionPoint point);
}
