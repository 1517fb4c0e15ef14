// Stand-in for an AChartEngine internal (R8-merged into PieLabelRenderer); only the members
// that merged code calls, with plain minimum bodies.
package rendering;

public class ChartRenderer {
    public Object showValues;

    public Object showCategories;

    public Object labelsTextSize;

    public Object showLabels;

    public Object legendTextSize;

    public Object seriesRenderers;

    public <T> T getSeries(Object a0) {
        return null;
    }
}
