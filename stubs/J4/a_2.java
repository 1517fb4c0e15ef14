// Stand-in for AChartEngine's GraphicalView (org.achartengine.GraphicalView, R8 name J4.a; the
// library is not served here): draws the dashboard's pie chart (K4.d_2) as coloured slices with
// labels and its summary chart (K4.b_2) as grouped bars.
package J4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The stub paints its own plain pie slices and bars, and nothing for any other chart object, while
 * AChartEngine's GraphicalView hands the canvas to the chart, which draws itself.
 */
public class a_2 extends View {
    private final Object chart;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public a_2(Context context, Object chart) {
        super(context);
        this.chart = chart;
    }

    /** repaint */
    public void a() {
        postInvalidate();
    }

    /** The selected series and point; nothing is selected in this stand-in. */
    public Object getCurrentSeriesAndPoint() {
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chart instanceof K4.d_2) {
            drawPie(canvas, (K4.d_2) chart);
        } else if (chart instanceof K4.b_2) {
            drawBars(canvas, (K4.b_2) chart);
        }
    }

    private void drawPie(Canvas canvas, K4.d_2 pie) {
        L4.a_2 series = pie.r;
        M4.a_2 renderer = pie.s;
        double total = 0;
        for (Object v : series.s) {
            total += ((Number) v).doubleValue();
        }
        if (total <= 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight()) * 0.8f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        RectF oval = new RectF(left, top, left + size, top + size);
        float angle = renderer.L;
        paint.setTextSize(renderer.A);
        for (int i = 0; i < series.s.size(); i++) {
            float sweep = (float) (360 * ((Number) series.s.get(i)).doubleValue() / total);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i < renderer.D.size() ? ((M4.b_2) renderer.D.get(i)).r : 0xFF888888);
            canvas.drawArc(oval, angle, sweep, true, paint);
            double mid = Math.toRadians(angle + sweep / 2);
            paint.setColor(renderer.z);
            canvas.drawText(String.valueOf(series.r.get(i)), oval.centerX() + (float) Math.cos(mid) * size / 3,
                    oval.centerY() + (float) Math.sin(mid) * size / 3, paint);
            angle += sweep;
        }
    }

    private void drawBars(Canvas canvas, K4.b_2 bars) {
        java.util.List all = bars.dataset.r;
        double max = 1;
        for (Object s : all) {
            for (double[] p : ((L4.e_2) s).points) {
                max = Math.max(max, p[1]);
            }
        }
        int groups = 0;
        for (Object s : all) {
            groups = Math.max(groups, ((L4.e_2) s).points.size());
        }
        if (groups == 0) {
            return;
        }
        float groupWidth = getWidth() / (float) groups;
        float barWidth = groupWidth / (all.size() + 1);
        for (int k = 0; k < all.size(); k++) {
            L4.e_2 s = (L4.e_2) all.get(k);
            paint.setColor(k < bars.renderer.D.size() ? ((M4.b_2) bars.renderer.D.get(k)).r : 0xFF888888);
            for (int i = 0; i < s.points.size(); i++) {
                float h = (float) (getHeight() * 0.9 * s.points.get(i)[1] / max);
                float x = i * groupWidth + (k + 0.5f) * barWidth;
                canvas.drawRect(x, getHeight() - h, x + barWidth, getHeight(), paint);
            }
        }
    }
}
