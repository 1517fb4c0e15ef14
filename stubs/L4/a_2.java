// Stand-in for AChartEngine's CategorySeries (org.achartengine.model.CategorySeries, R8 name L4.a;
// the library is not served here): pie-slice labels (r) and values (s).
package L4;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public List r = new ArrayList();
    public List s = new ArrayList();

    /** getItemCount */
    public synchronized int a() {
        return s.size();
    }
}
