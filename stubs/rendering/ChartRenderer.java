// Stand-in for AChartEngine's DefaultRenderer (org.achartengine.renderer, R8-merged into PieLabelRenderer);
// only the members that merged code reads.
package rendering;

import java.util.ArrayList;
import java.util.List;

public class ChartRenderer {
    public boolean showValues;

    public boolean showCategories = true;

    public float labelsTextSize = 10.0F;

    public boolean showLabels = true;

    public float legendTextSize = 12.0F;

    public List<SeriesRenderer> seriesRenderers = new ArrayList<>();

    public SeriesRenderer getSeries(int index) {
        return seriesRenderers.get(index);
    }
}
