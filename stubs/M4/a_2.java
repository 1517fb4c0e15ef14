// Stand-in for AChartEngine's DefaultRenderer (R8 name M4.a): series renderers (D) and the display
// settings the dashboard sets (title size r, label size A, label colour z, flags, start angle L).
package M4;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public List D = new ArrayList();
    public float r = 15f;
    public float A = 10f;
    public int z = 0xFFCCCCCC;
    public boolean B = true;
    public boolean H = true;
    public boolean I = true;
    public boolean J;
    public boolean K = true;
    public float L;
    public int[] F = {20, 30, 10, 20};
}
