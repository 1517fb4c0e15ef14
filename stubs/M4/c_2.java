// Stand-in for AChartEngine's XYMultipleSeriesRenderer (R8 name M4.c): the axis, label and range
// settings the dashboard summary chart assigns (Q/R/S/T = x min/max, y min/max per scale).
package M4;

import android.graphics.Paint;

import java.text.NumberFormat;
import java.util.Map;

public class c_2 extends a_2 {
    public String N;
    public String[] O;
    public float P;
    public double[] Q;
    public double[] R;
    public double[] S;
    public double[] T;
    public int U;
    public int V;
    public Map W;
    public Map X;
    public boolean Y;
    public boolean Z;
    public boolean a0;
    public boolean b0;
    public double c0;
    public int d0;
    public double[] e0;
    public Map f0;
    public int[] g0;
    public int h0;
    public Paint.Align i0;
    public Paint.Align[] j0;
    public float k0;
    public Paint.Align[] l0;
    public int m0;
    public int[] n0;
    public NumberFormat[] o0;
    public float p0;
    public int q0;

    /** setXAxisMin(scale, value) */
    public void i(int scale, double value) {
        Q[scale] = value;
    }

    /** setXAxisMax(scale, value) */
    public void j(int scale, double value) {
        R[scale] = value;
    }

    /** setYAxisMax(scale, value) */
    public void k(int scale, double value) {
        T[scale] = value;
    }

    /** setYAxisMin(scale, value) */
    public void l(int scale, double value) {
        S[scale] = value;
    }
}
