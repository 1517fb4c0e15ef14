// Stand-in for AChartEngine's XYSeries (org.achartengine.model.XYSeries, R8 name L4.e).
package L4;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public final String title;
    public final List<double[]> points = new ArrayList<>();

    public e_2(String title) {
        this.title = title;
    }

    /** add(x, y) */
    public synchronized void a(double x, double y) {
        points.add(new double[]{x, y});
    }
}
