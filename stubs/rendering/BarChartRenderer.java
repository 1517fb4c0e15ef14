// Stand-in for AChartEngine's XYMultipleSeriesRenderer (org.achartengine.renderer, R8-merged into
// PieLabelRenderer); only the members that merged code reads.
package rendering;

public class BarChartRenderer extends ChartRenderer {
    public int labelStyle;
}
