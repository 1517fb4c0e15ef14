// Stand-in for AChartEngine's XYSeriesRenderer (R8 name M4.d): value labels on or off (t), their
// text size (u), alignment (v) and spacing (w).
package M4;

import android.graphics.Paint;

public class d_2 extends b_2 {
    public boolean t;
    public float u = 10f;
    public Paint.Align v = Paint.Align.CENTER;
    public float w;
}
