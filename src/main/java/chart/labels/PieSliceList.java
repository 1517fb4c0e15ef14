/*
 * Holds an untyped list of entries with min, max and selected indices.
 */
package chart.labels;

import java.io.Serializable;
import java.util.ArrayList;

public final class PieSliceList implements Serializable {
    public ArrayList entries;
	public int minIndex;
	public int maxIndex;
	public int selectedIndex;

}
