/*
 * Records one slice's data index, value and start and end angles; toString lists all four as
 * name=value pairs.
 */
package chart.labels;

import java.io.Serializable;

public final class PieSlice implements Serializable {
	public float startAngle;
	public float endAngle;
    public int dataIndex;
	public float value;
	@Override
	public final String toString() {
		return "mDataIndex=" + dataIndex + ",mValue=" + value + ",mStartAngle=" + startAngle + ",mEndAngle=" + endAngle;
	}

}
