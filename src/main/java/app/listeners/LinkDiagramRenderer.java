/*
 * Draws a horizontal diagram of nodes on a background bitmap, with an arrowed link from each node
 * to a link end point, plus distance, name and value labels. layoutNodes spaces the nodes evenly
 * across the box, and findNodeAt hit-tests the same segments. formatValues builds the comma list
 * whose parts draw prints under the nodes. Many parallel lists are read by one shared index, and
 * link ends are refreshed from linked diagrams during drawing.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.meldebex.mobile.gps.networkmap.AdvancedNetworkDesign;

import java.util.ArrayList;
import java.util.Locale;

public final class LinkDiagramRenderer {
    public int padding;
    /**
     * Entries are float[]{x, y} or null; both drawing passes skip null entries, and layoutNodes
     * replaces entries rather than appending, so the list must already hold nodeCount slots.
     */
    public ArrayList nodePositions;
    public ArrayList<Integer> nodeColors;
    public ArrayList lineColors;
    public ArrayList<Float> distanceLabels;
    public ArrayList<Integer> linkIndices;
    public ArrayList linkEndPositions;
    public ArrayList nodeNames;
    public ArrayList nodeLabels;
    public ArrayList pointTags;
    /**
     * Entry i supplies link end i from its node at linkIndices[i]; null entries and null indices
     * leave the stored end unchanged.
     */
    public ArrayList<LinkDiagramRenderer> linkedDiagrams;
    public ArrayList<Float> tagValues;
    /**
     * Scratch position of the current link label, overwritten for each link in draw.
     */
    public float labelX;
    public float labelY;
    public String title;
    public String subtitle;
    public String footer;
    public String note;
    public String hint;
    public String valuesText;
    public String overrideValuesText;
    public String resultText;
    public int centerX;
    public int centerY;
    public int halfWidth;
    public int halfHeight;
    public int nodeCount;
    public String[] parts;
    public int valueMode;
    public float totalValue;
    public Paint dotPaint;
    public Paint nodePaint;
    public Paint titlePaint;
    public Paint partTextPaint;
    public Paint labelTextPaint;
    public Paint labelBackgroundPaint;
    public Rect sourceRect;
    public Rect targetRect;
    public Bitmap backgroundBitmap;

    /**
     * Returns the 1-based segment under the point, or 0 for none. For example, centerX 200,
     * halfWidth 100 and nodeCount 4 give step 50 and segments starting at 100, so x 180 falls in
     * 150..200 and returns 2. Strict bounds make edge points miss, integer division can leave a
     * right-hand strip uncovered, and nodeCount 0 throws ArithmeticException.
     */
    public final int findNodeAt(final float x, final float y) {
        final int width = this.halfWidth * 2;
        final int step = width / this.nodeCount;
        int hit = 0;
        int offset = 0;

        for(int index = 0; index < nodeCount; ++index) {
            final int left = centerX;
            final float segmentStart = (left - halfWidth) + offset;
            final float segmentEnd = offset + (step + left - halfWidth);
            if (x > segmentStart && x < segmentEnd && y > centerY - halfHeight && y < centerY + halfHeight) {
                hit = index + 1;
            }

            offset += step;
        }

        return hit;
    }

    public final void formatValues() {
        // Locale.US keeps the decimal separator a dot, so the commas that join and later split the
        // list stay unambiguous.
        String result = String.format(Locale.US, "%.2f", this.totalValue);
        // valuesText is split before the override check, so it must be non-null even when
        // overrideValuesText is used. String.split drops trailing empty entries, so "3," yields
        // one value.
        String[] values = this.valuesText.split(",");
        final String overrideValues = this.overrideValuesText;
        int mode;
        if (!overrideValues.isEmpty()) {
            values = overrideValues.split(",");
        }

        String text;
        // Example with totalValue 10, valuesText "3,,4.5" and mode 0: the result is
        // "10.00,7.00,10.00,5.50", because the empty entry counts as 0. Text that is not a number
        // throws NumberFormatException.
        for(String value : values) {
            text = value;
            if (value.isEmpty()) {
                text = "0";
            }

            mode = this.valueMode;
            float number = Float.parseFloat(text);
            // any mode other than 1 stores what remains of the total
            if (mode != 1) {
                number = this.totalValue - number;
            }

            result = result + "," + String.format(Locale.US, "%.2f", number);
        }

        this.resultText = result;
        // parts[0] holds the total, so in draw the first node shows the total and node i shows
        // value i-1.
        this.parts = result.split(",");
    }

    /**
     * Layers from the bottom up are the background bitmap, then each link with its node circle,
     * arrow and labels, then the title, per-node texts and dots. The lists read by index must be
     * at least as long as nodePositions.
     */
    public final void draw(final Canvas canvas) {
        Rect rect = this.sourceRect;
        final int halfWidth = this.halfWidth;
        final int halfHeight = this.halfHeight;
        // The source region has the diagram's full size from the bitmap's top-left, and the target
        // has the same size centred on the diagram centre.
        rect.set(0, 0, halfWidth * 2, halfHeight * 2);
        rect = this.targetRect;
        final int centerX = this.centerX;
        final int centerY = this.centerY;
        rect.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        rect = this.sourceRect;
        final Rect target = this.targetRect;
        canvas.drawBitmap(this.backgroundBitmap, rect, target, null);

        int index = 0;
        for (Object item : this.nodePositions) {
            final float[] position = (float[]) item;
            // A node with no position or no link end gets no link, circle or distance label in
            // this pass, though its dot and texts can still appear below.
            if (position != null && linkEndPositions.get(index) != null) {
                final int nodeColor = nodeColors.get(index).intValue();
                final int lineColor = ((Integer) lineColors.get(index)).intValue();
                final float nodeX = position[0];
                final float nodeY = position[1];
                this.nodePaint.setColor(nodeColor);
                // halfHeight / 2 is integer division, so halfHeight 25 gives radius 12.
                canvas.drawCircle(nodeX, nodeY, (float) (halfHeight / 2), this.nodePaint);
                final int startX = (int) (position[0]);
                final int startY = (int) (position[1]);
                final int endX = (int) (((float[]) this.linkEndPositions.get(index))[0]);
                final int endY = (int) (((float[]) this.linkEndPositions.get(index))[1]);
                final Path path = new Path();
                path.moveTo((float) startX, (float) startY);
                path.lineTo((float) endX, (float) endY);
                final double dx = (double) (endX - startX);
                final double dy = (double) (endY - startY);
                // Purely vertical links (dx 0) get no arrowhead.
                if (dx != 0.0D) {
                    // arrowhead: two 40px strokes at +/-150 degrees from the link direction
                    final float angle = (float) Math.toDegrees(Math.atan2(dx, dy));
                    final float leftAngle = (float) Math.toRadians(angle + 150.0F);
                    final float rightAngle = (float) Math.toRadians(angle - 150.0F);
                    // atan2(dx, dy) measures from the y axis to match sin for x and cos for y. A
                    // link pointing right gives angle 90, so the barbs end about 34.6 left of the
                    // tip and 20 above and below it.
                    final float leftX = (float) ((double) endX + 40.0D * Math.sin(leftAngle));
                    final float leftY = (float) ((double) endY + 40.0D * Math.cos(leftAngle));
                    final float rightX = (float) ((double) endX + 40.0D * Math.sin(rightAngle));
                    final float rightY = (float) ((double) endY + 40.0D * Math.cos(rightAngle));
                    path.moveTo((float) endX, (float) endY);
                    path.lineTo(leftX, leftY);
                    path.moveTo((float) endX, (float) endY);
                    path.lineTo(rightX, rightY);
                }

                final Paint linePaint = new Paint();
                linePaint.setColor(lineColor);
                linePaint.setStrokeWidth(4.0F);
                linePaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, linePaint);
                // labels of alternate links sit nearer to the opposite end
                if (index % 2 == 0) {
                    // Integer arithmetic: with start 0 and end 70, even indices put the label at
                    // 40 and odd indices at 30.
                    this.labelX = (float) ((startX * 3 + endX * 4) / 7);
                    this.labelY = (float) ((startY * 3 + endY * 4) / 7);
                } else {
                    this.labelX = (float) ((startX * 4 + endX * 3) / 7);
                    this.labelY = (float) ((startY * 4 + endY * 3) / 7);
                }

                final float labelX = this.labelX;
                final float labelY = this.labelY;
                // Float concatenation uses Java's default float text, for example 2.5 Km.
                final String distanceText = this.distanceLabels.get(index) + " Km";
                final String nodeName = (String) this.nodeNames.get(index);
                canvas.drawCircle(labelX, labelY, AdvancedNetworkDesign.titleTextSize, this.labelBackgroundPaint);
                canvas.drawText(distanceText, labelX, labelY, this.labelTextPaint);
                canvas.drawText(nodeName, labelX, AdvancedNetworkDesign.labelTextSize + labelY, this.labelTextPaint);
            }

            index++;
        }

        // link ends follow the current node positions of the linked diagrams
        if (this.linkedDiagrams != null) {
            int linkIndex = 0;

            for (Object item : this.linkedDiagrams) {
                final LinkDiagramRenderer linked = (LinkDiagramRenderer) item;
                if (linked != null) {
                    if (this.linkIndices.get(linkIndex) != null) {
                        final int targetIndex = this.linkIndices.get(linkIndex).intValue();
                        // The stored array is the linked diagram's own entry, not a copy. Because
                        // layoutNodes installs new arrays, this refresh keeps ends current, but
                        // only from the next draw on.
                        this.linkEndPositions.set(linkIndex, (float[]) linked.nodePositions.get(targetIndex));
                    }
                }

                linkIndex++;
            }
        }

        if (this.title != null) {
            // With halfHeight 60, the title sits 30 + 50 = 80 above centerY, above the box top at
            // 60.
            canvas.drawText(this.title, (float) this.centerX, (float) this.centerY - (float) halfHeight / 2.0F - (float) halfHeight / 1.2F, this.titlePaint);
        }

        if (this.resultText != null) {
            // When resultText is null, parts keeps its earlier value, which must be non-null for
            // the length check below.
            this.parts = this.resultText.split(",");
        }

        final Paint dotPaint = this.dotPaint;
        int nodeIndex = 0;

        for (Object item : this.nodePositions) {
            final float[] position = (float[]) item;
            if (position != null) {
                final int nodeColor = this.nodeColors.get(nodeIndex).intValue();
                final String label = (String) this.nodeLabels.get(nodeIndex);
                if (label != null) {
                    canvas.drawText(label, position[0], position[1] + (float) this.halfHeight / 1.2F, this.partTextPaint);
                }

                // Part texts are drawn only when there are at least as many parts as node colors.
                // With halfHeight 60, the circle sits 90 below the node and the text 100 below.
                if (this.parts.length >= this.nodeColors.size()) {
                    final String part = this.parts[nodeIndex];
                    canvas.drawCircle(position[0], position[1] + (float) halfHeight * 1.5F, AdvancedNetworkDesign.labelTextSize / 1.2F, this.labelBackgroundPaint);
                    canvas.drawText(part, position[0], position[1] + (float) halfHeight / 1.2F + (float) this.halfHeight / 1.2F, this.partTextPaint);
                }

                dotPaint.setColor(nodeColor);
                // halfHeight / 8 is integer division, so a small halfHeight can give radius 0.
                canvas.drawCircle(position[0], position[1], (float) (halfHeight / 8), dotPaint);
            }
            nodeIndex++;
        }
    }

    /**
     * Node i's centre is x - halfWidth + (2i+1) * halfWidth / nodeCount, at height y. For example,
     * x 200, halfWidth 100 and nodeCount 4 give 125, 175, 225 and 275, the middles of findNodeAt's
     * segments when x equals centerX.
     */
    public final void layoutNodes(final int x, final int y) {
        // node centres split the diagram width into equal segments
        for(int index = 0; index < this.nodeCount; ++index) {
            final int halfWidth = this.halfWidth;
            this.nodePositions.set(index, new float[]{(float)(index * 2 + 1) * ((float)halfWidth / (float) this.nodeCount) + (float)(x - halfWidth), (float)y});
        }

    }
}
