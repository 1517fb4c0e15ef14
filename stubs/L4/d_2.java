// Stand-in for AChartEngine's XYMultipleSeriesDataset (R8 name L4.d): the list of XYSeries (r).
package L4;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    public List r = new ArrayList();

    /** getSeriesCount */
    public synchronized int b() {
        return r.size();
    }
}
