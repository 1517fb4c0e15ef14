// Stand-in for AChartEngine's PieMapper (R8 name K4.e): the slice segments of the last draw (r).
package K4;

import java.util.List;

public class e_2 {
    public List r;
}
