/*
 * Holds the geometry, text and per-slot state of one node and renders it on an Android Canvas,
 * with slot markers and arrowed links to other nodes. The lists points, colors, labels and targets
 * run in parallel by slot index, so slot i reads entry i from each of them. layoutSlots fills
 * points, draw reads them, and hitTestSlot maps a touch back to a one-based slot number. draw also
 * copies each child's slot position into targets after the links are drawn, so a link drawn on one
 * call uses the positions copied on the call before.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.meldebex.mobile.gps.networkmap.DrawingActivity;

import java.util.ArrayList;

/**
 * Node primitive drawn on the drawing canvas.
 */
public final class CanvasNode {
    /**
     * Drawn from its top-left region, 2*halfWidth by 2*halfHeight, scaled into the node's box.
     */
    public Bitmap icon;
    public int slotCount;
    public int sizeMode;
    /**
     * Half extents of the node box, which spans centerX±halfWidth and centerY±halfHeight; ring
     * radii, stroke widths and text offsets are all scaled from halfHeight.
     */
    public int halfWidth;
    public int halfHeight;
    public int centerX;
    public int centerY;
    /**
     * The translucent border is drawn only while this stays below 500.
     */
    public int age;
    /**
     * Together with flags, must be non-null whenever points has a non-null entry; flag rings are
     * drawn only when both strings are non-empty.
     */
    public String statusCode;
    public String detailLine;
    public String title;
    public String suffix;
    public String prefix;
    public String hint;
    public String primaryText;
    public String secondaryText;
    public String unitText;
    public String ratioText;
    /**
     * Read with charAt(slot), one character per slot, so it must be as long as points whenever
     * statusCode and flags are both non-empty.
     */
    public String flags;
    /**
     * Zero means no border is drawn.
     */
    public int borderColor;
    public String imageUrl;
    /**
     * Holds one float[]{x, y} per slot; null entries are skipped in both drawing passes.
     */
    public ArrayList points;
    public ArrayList colors;
    public ArrayList labels;
    /**
     * Holds the link endpoint per slot; a null entry skips that slot's ring and link.
     */
    public ArrayList targets;
    /**
     * Runs parallel to childIndices: entry ci links this node's slot ci to slot childIndices[ci]
     * of children[ci].
     */
    public ArrayList children;
    public ArrayList childIndices;

    public void draw(Canvas canvas) {
        // For halfWidth 40 and halfHeight 30 the source is (0,0,80,60) and the destination is the
        // 80x60 box centred on (centerX, centerY).
        Rect src = new Rect(0, 0, this.halfWidth + this.halfWidth, this.halfHeight + this.halfHeight);
        Rect dst = new Rect(this.centerX - this.halfWidth, this.centerY - this.halfHeight, this.centerX + this.halfWidth, this.centerY + this.halfHeight);
        canvas.drawBitmap(this.icon, src, dst, null);
        if (this.age < 500 && this.borderColor != 0) {
            Paint rectPaint = new Paint();
            rectPaint.setColor(this.borderColor);
            // Integer division: halfHeight 30 gives a stroke width of 5.
            rectPaint.setStrokeWidth(this.halfHeight / 6);
            rectPaint.setAlpha(100);
            rectPaint.setStyle(Paint.Style.STROKE);
            int left = this.centerX - this.halfWidth;
            int top = this.centerY - this.halfHeight;
            int right = this.centerX + this.halfWidth;
            int bottom = this.centerY + this.halfHeight;
            canvas.drawRect(left, top, right, bottom, rectPaint);
        }
        int idx = 0;
        // First pass: each slot with both a position and a target gets a ring of radius
        // halfHeight/2.5 and a line to its target, in the slot's color.
        for (float[] xy : (ArrayList<float[]>) this.points) {
            if (xy != null && this.targets.get(idx) != null) {
                int ringColor = (Integer) this.colors.get(idx);
                String ringLabel = (String) this.labels.get(idx);
                float px = xy[0];
                float py = xy[1];
                Paint ringPaint = new Paint();
                ringPaint.setColor(ringColor);
                ringPaint.setStrokeWidth(this.halfHeight / 8);
                ringPaint.setAlpha(255);
                ringPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(px, py, this.halfHeight / 2.5f, ringPaint);
                int srcX = (int) xy[0];
                int srcY = (int) xy[1];
                int tgtX = (int) ((float[]) this.targets.get(idx))[0];
                int tgtY = (int) ((float[]) this.targets.get(idx))[1];
                Path linkPath = new Path();
                linkPath.moveTo(srcX, srcY);
                linkPath.lineTo(tgtX, tgtY);
                double dx = tgtX - srcX;
                double dy = tgtY - srcY;
                // The arrowhead is added only when the endpoints differ, so a zero-length link
                // stays a bare line.
                if (dx != 0.0d || dy != 0.0d) {
                    // Passing (dx, dy) to atan2 measures the angle from the +y axis, which matches
                    // the sin-for-x, cos-for-y use below. Turning it ±150° points two 40-pixel
                    // barbs back along the link. For a target straight below the source (dx 0, dy
                    // 100) the angle is 0, and the barbs end near (tgtX±20, tgtY-34.6), both above
                    // the tip.
                    float angle = (float) Math.toDegrees(Math.atan2(dx, dy));
                    float arrowLeft = (float) Math.toRadians(angle + 150.0f);
                    float arrowRight = (float) Math.toRadians(angle - 150.0f);
                    double arrowLen = 40.0d;
                    float aLx = (float) (tgtX + (Math.sin(arrowLeft) * arrowLen));
                    float aLy = (float) (tgtY + (Math.cos(arrowLeft) * arrowLen));
                    float aRx = (float) (tgtX + (Math.sin(arrowRight) * arrowLen));
                    float aRy = (float) (tgtY + (Math.cos(arrowRight) * arrowLen));
                    linkPath.moveTo(tgtX, tgtY);
                    linkPath.lineTo(aLx, aLy);
                    linkPath.moveTo(tgtX, tgtY);
                    linkPath.lineTo(aRx, aRy);
                }
                Paint linkPaint = new Paint();
                linkPaint.setColor(ringColor);
                linkPaint.setStrokeWidth(4.0f);
                linkPaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(linkPath, linkPaint);
            }
            idx++;
        }
        // Refreshes targets from the children's current slot positions. Slots with a null child or
        // a null index keep their old target. childIndices must be non-null whenever children is.
        if (this.children != null) {
            int ci = 0;
            for (CanvasNode child : (ArrayList<CanvasNode>) this.children) {
                if (child != null && this.childIndices.get(ci) != null) {
                    int slotIdx = (Integer) this.childIndices.get(ci);
                    this.targets.set(ci, (float[]) child.points.get(slotIdx));
                }
                ci++;
            }
        }
        if (this.title != null) {
            float textX = this.centerX;
            // The title sits above the box at centerY - halfHeight/2 - halfHeight/1.2; for
            // halfHeight 30 that is centerY - 40.
            float textY = (this.centerY - (this.halfHeight / 2.0f)) - (this.halfHeight / 1.2f);
            Paint titlePaint = new Paint();
            titlePaint.setColor(-12303292);
            titlePaint.setAlpha(255);
            titlePaint.setTextAlign(Paint.Align.CENTER);
            titlePaint.setTextSize(DrawingActivity.spriteSize);
            titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawText(this.title, textX, textY, titlePaint);
        }
        int slot = 0;
        // Second pass, drawn after the links so the markers cover the line ends: the optional
        // label below the slot, an optional flag ring, then a filled dot.
        for (float[] pt : (ArrayList<float[]>) this.points) {
            if (pt != null) {
                int slotFill = (Integer) this.colors.get(slot);
                String slotName = (String) this.labels.get(slot);
                if (slotName != null) {
                    float slotNameX = pt[0];
                    float slotNameY = pt[1] + (this.halfHeight / 1.2f);
                    Paint labelPaint = new Paint();
                    labelPaint.setColor(-12303292);
                    labelPaint.setTextSize(DrawingActivity.spriteMargin);
                    labelPaint.setTextAlign(Paint.Align.CENTER);
                    labelPaint.setAlpha(255);
                    labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.drawText(slotName, slotNameX, slotNameY, labelPaint);
                }
                float ox = pt[0];
                float oy = pt[1];
                if (!this.statusCode.isEmpty() && !this.flags.isEmpty()) {
                    // 'I' selects primaryColor and 'D' selects accentColor; any other character
                    // leaves fc at -1.
                    int fc = -1;
                    if (this.flags.charAt(slot) == 'I') fc = DrawingActivity.primaryColor;
                    if (this.flags.charAt(slot) == 'D') fc = DrawingActivity.accentColor;
                    Paint flagRing = new Paint();
                    flagRing.setColor(fc);
                    flagRing.setStrokeWidth(this.halfHeight / 8);
                    flagRing.setAlpha(150);
                    flagRing.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(ox, oy, this.halfHeight / 1.5f, flagRing);
                }
                float fillCx = pt[0];
                float fillCy = pt[1];
                Paint fillPaint = new Paint();
                fillPaint.setColor(slotFill);
                fillPaint.setStrokeWidth(this.halfHeight / 4);
                fillPaint.setAlpha(255);
                fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // The radius comes from integer division, so halfHeight 30 gives 3.
                canvas.drawCircle(fillCx, fillCy, this.halfHeight / 8, fillPaint);
            }
            slot++;
        }
    }

    /**
     * Spaces slotCount slots evenly across the box width at height originY, each at the centre of
     * its equal segment: x = originX - halfWidth + (2i+1)*halfWidth/slotCount. For originX 100,
     * halfWidth 40 and slotCount 2 this gives x 80 and 120. points must already hold at least
     * slotCount entries, because set does not grow the list.
     */
    public void layoutSlots(int originX, int originY) {
        int stride = 1;
        for (int i = 0; i < this.slotCount; i++) {
            float slotX = (float) (stride * this.halfWidth) / this.slotCount + (originX - this.halfWidth);
            this.points.set(i, new float[]{slotX, originY});
            stride += 2;
        }
    }

    /**
     * Returns the one-based slot whose horizontal segment strictly contains the point, or 0 when
     * none does. slotCount must be positive because it divides the width. The segment width is
     * truncated: for halfWidth 40 and three slots it is 26, so the rightmost 2 pixels and every
     * segment boundary return 0.
     */
    public int hitTestSlot(float px, float py) {
        int segment = (this.halfWidth * 2) / this.slotCount;
        int xOffset = 0;
        int result = 0;
        for (int i = 0; i < this.slotCount; i++) {
            boolean inX = px > ((float) ((this.centerX - this.halfWidth) + (xOffset * segment))) && px < ((float) ((this.centerX - this.halfWidth) + ((xOffset + 1) * segment)));
            boolean inY = py > ((float) (this.centerY - this.halfHeight)) && py < ((float) (this.centerY + this.halfHeight));
            if (inX && inY) result = i + 1;
            xOffset++;
        }
        return result;
    }
}
