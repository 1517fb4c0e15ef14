// Stand-in for AChartEngine's SimpleSeriesRenderer (org.achartengine.renderer, R8-merged into
// PieLabelRenderer); only the members that merged code reads.
package rendering;

public class SeriesRenderer {
    public int color = android.graphics.Color.BLUE;
}
