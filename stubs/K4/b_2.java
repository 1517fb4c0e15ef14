// Stand-in for AChartEngine's BarChart (R8 name K4.b): dataset, renderer and bar type z.
package K4;

public class b_2 {
    public final L4.d_2 dataset;
    public final M4.c_2 renderer;
    public int z;

    public b_2(L4.d_2 dataset, M4.c_2 renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }
}
