// Stand-in for AChartEngine's SimpleSeriesRenderer (R8 name M4.b): the series colour (r).
package M4;

public class b_2 {
    public int r = 0xFF0000FF;
}
