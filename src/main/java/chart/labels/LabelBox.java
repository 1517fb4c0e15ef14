/*
 * Holds the RectF passed to the constructor in a final field.
 */
package chart.labels;

import android.graphics.RectF;

public final class LabelBox {

	public final RectF box;

	public LabelBox(RectF box, double size, double strSize) {
		this.box = box;
	}
}
