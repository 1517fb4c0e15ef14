// Stand-in for AChartEngine's PieChart (R8 name K4.d): dataset r, renderer s, centre t/u, mapper v.
package K4;

public class d_2 {
    public int t;
    public int u;
    public L4.a_2 r;
    public M4.a_2 s;
    public e_2 v;
}
