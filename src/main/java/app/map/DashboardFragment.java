/*
 * Shows the dashboard screen: a first chart of counts from the local route database and a server
 * reply, a summary chart, the account's organization and user name, and a row of contact and share
 * buttons. onCreateView resets the shared static chart state, sends the GetDashBoardInfo request
 * and builds the first chart on the empty dataset. It then adds the unsaved-route count as an
 * entry and wires each button to a DashboardClickListener. handleDashboardResponse parses the
 * reply, appends two entries through addSeriesValue, and builds and attaches the summary chart
 * through buildBarChart. All of this state is static, so these static methods need onCreateView to
 * have set context, the layouts and mChartView first.
 */
package app.map;

import app.listeners.ChartLongClickListener;
import app.listeners.ServerRequestTask;
import app.storage.AppDatabaseHelper;
import app.util.MessageUtils;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class DashboardFragment extends Fragment {
    /**
     * Entry colors by position: index 0 goes to the unsaved-route entry, 1 to the orphan entry and
     * 2 to the clustered entry.
     */
    public static final int[] COLORS = {
            MainActivity.colorWarning, MainActivity.colorSuccess, MainActivity.colorInfo, MainActivity.colorMuted
    };
    public static LinearLayout LinearLayoutSummary;
    public static LinearLayout LinearLayoutchart;
    public static FragmentActivity context;
    /**
     * dataset and renderer grow in step, one label/value pair in dataset per object in renderer.D.
     * onCreateView replaces both with empty objects and addSeriesValue adds to both, which keeps
     * the size check in onCreateView passing.
     */
    public static L4.a_2 dataset = new L4.a_2();
    public static J4.a_2 mChartView;
    public static J4.a_2 mChartViewSummary;
    public static M4.a_2 renderer = new M4.a_2();
    public static int unsaved_count;
    public static FragmentActivity activity;
    public static RelativeLayout welcomeLayout;
    public static ImageView welcomeImage;

    /**
     * Builds the body of the support email and SMS. It starts with a placeholder line and blank
     * lines for the user's own text, then lists organization, user name, a fixed app version of
     * 8.8, and manufacturer, device, hardware, release and API level from Build. A null login
     * field is appended as the text null.
     */
    public static String getDeviceInfo(DashboardFragment dashboardFragment) {
        StringBuilder deviceInfoBuilder = new StringBuilder();
        deviceInfoBuilder.append("Enter text here...\n\n\n");
        deviceInfoBuilder.append("Organization : ").append(LoginActivity.accountType).append("\n");
        deviceInfoBuilder.append("Username : ").append(LoginActivity.username).append("\n");
        deviceInfoBuilder.append("App Version : ").append(8.8).append("\n");
        deviceInfoBuilder.append("Manufacturer : ").append(Build.MANUFACTURER).append("\n");
        deviceInfoBuilder.append("Device : ").append(Build.DEVICE).append("\n");
        deviceInfoBuilder.append("Hardware : ").append(Build.HARDWARE).append("\n");
        deviceInfoBuilder.append("Android : ").append(Build.VERSION.RELEASE).append(" ");
        deviceInfoBuilder.append("API : ").append(Build.VERSION.SDK_INT);
        return deviceInfoBuilder.toString();
    }

    /**
     * Appends one chart entry. Under the dataset lock the label goes into dataset.r and the value
     * into dataset.s. A new object carrying the color then goes into renderer.D, so both stay the
     * same length. mChartView.a() is called last, so mChartView must already exist.
     */
    public static void addSeriesValue(double value, String label, int color) {
        L4.a_2 seriesCollection = dataset;
        synchronized (seriesCollection) {
            seriesCollection.r.add(label);
            seriesCollection.s.add(value);
        }
        M4.b_2 seriesRenderer = new M4.b_2();
        seriesRenderer.r = color;
        renderer.D.add(seriesRenderer);
        mChartView.a();
    }

    /**
     * Locks the activity to its current orientation: a configuration value of 1 (portrait)
     * requests portrait, and any other value, including undefined, requests landscape (0).
     */
    public static void updateOrientation() {
        Configuration config = context.getResources().getConfiguration();
        if (config.orientation == 1) {
            activity.setRequestedOrientation(1);
        } else {
            activity.setRequestedOrientation(0);
        }
    }

    public static void handleDashboardResponse(String result) {
        MainActivity.progressHelper.hide();
        Log.e("api_req", result);
        // An exact "0" or an empty reply counts as no connection: a toast is shown, and no entries
        // or summary chart are added.
        if (result.matches("0") || result.isEmpty()) {
            FragmentActivity activity = context;
            MessageUtils.showToast(activity, R.string.msg_no_internet, activity, 1);
            return;
        }
        try {
            // Response: clustered#orphan followed by four "label,count,count" entries
            String[] dashboardParts = result.split("#");
            // For "12#3#A,5,2#B,4,1#C,0,0#D,7,3" this gives clustered 12 and orphan 3, labels A to
            // D, totals 5,4,0,7 and updates 2,1,0,3. Fewer than six parts or a non-number throws,
            // and the catch only prints the trace. Entries already added before the failure stay
            // in the chart.
            double orphanCount = Double.parseDouble(dashboardParts[1]);
            double clusterCount = Double.parseDouble(dashboardParts[0]);

            // Tutorial messages
            if (MainActivity.tutorialMode == 0) {
                if (MainActivity.orgId == 4) {
                    MainActivity.showMessage(context.getResources().getString(R.string.network_verify_tutorial));
                } else {
                    MainActivity.showMessage(context.getResources().getString(R.string.server_addClusters_tutorial));
                }
            } else if (MainActivity.tutorialMode == 1) {
                MainActivity.showMessage(context.getResources().getString(R.string.main_addRoutes_tutorial));
            }

            // The orphan and clustered entries follow the unsaved-route one, and they are added
            // even when zero.
            addSeriesValue(orphanCount, context.getResources().getString(R.string.Orphan_Msg), COLORS[1]);
            addSeriesValue(clusterCount, context.getResources().getString(R.string.Clustered_Msg), COLORS[2]);

            Log.e("DashBoard", "unsaved_count-->" + unsaved_count + "orphanCount-->" + orphanCount + "clusteredCount-->" + clusterCount);

            // When unsaved, orphan and clustered counts sum to zero or less, both chart layouts
            // become GONE (8) and the welcome layout VISIBLE (0). Parsing continues, so the
            // summary chart is still built and added to its hidden layout.
            double totalCountValue = (double) unsaved_count + orphanCount + clusterCount;
            Log.e("DashBoard", "Value" + totalCountValue);
            if (totalCountValue <= 0.0d) {
                Log.e("DashBoard", " Inside Welcome");
                LinearLayoutchart.setVisibility(8);
                LinearLayoutSummary.setVisibility(8);
                welcomeLayout.setVisibility(0);
                welcomeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_welcome));
            }

            String[] seriesTexts = new String[4];
            int[] totalCounts = new int[4];
            int[] updateCounts = new int[4];

            for (int i = 0; i < 4; i++) {
                String[] parts = dashboardParts[i + 2].split(",");
                seriesTexts[i] = parts[0];
                totalCounts[i] = Integer.parseInt(parts[1]);
                updateCounts[i] = Integer.parseInt(parts[2]);
            }

            buildBarChart(totalCounts, updateCounts, seriesTexts);
            LinearLayoutSummary.addView(mChartViewSummary);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds mChartViewSummary from two series at x positions 1 to 4, one of totalCounts and one
     * of updateCounts. Keys 1.0 to 4.0 of renderer.W receive seriesTexts. All three arrays need at
     * least four elements. The local dataset, renderer and context shadow the static fields, so
     * the first chart's state is untouched.
     */
    public static void buildBarChart(int[] totalCounts, int[] updateCounts, String[] seriesTexts) {

        int[] x = new int[]{1, 2, 3, 4};
        int[] y1 = totalCounts;
        int[] y2 = updateCounts;

        L4.e_2 totalSeries = new L4.e_2(context.getResources().getString(R.string.Total_Count_Msg));
        L4.e_2 updateSeries = new L4.e_2(context.getResources().getString(R.string.Utilization_Msg));
        int maxHeight = 0;
        for (int i = 0; i < x.length; i++) {
            totalSeries.a(x[i], y1[i]);
            updateSeries.a(x[i], y2[i]);
            int sumHeight = y2[i] + y1[i];
            if (sumHeight > maxHeight) {
                maxHeight = sumHeight;
            }
        }
        L4.d_2 dataset = new L4.d_2();
        dataset.r = new ArrayList();
        synchronized (dataset) {
            // The update series goes in before the total series, and barLabels1 then barLabels2 go
            // into renderer.D in that same order. The counts must match for the check before the
            // chart is created.
            dataset.r.add(updateSeries);
        }
        synchronized (dataset) {
            dataset.r.add(totalSeries);
        }
        M4.d_2 barLabels1 = new M4.d_2();
        barLabels1.r = MainActivity.colorInfo;
        barLabels1.u = context.getResources().getDimension(R.dimen.summary_bar_label_size);
        Paint.Align align = Paint.Align.CENTER;
        barLabels1.v = align;
        barLabels1.t = true;
        M4.d_2 barLabels2 = new M4.d_2();
        barLabels2.r = MainActivity.colorWarning;
        barLabels2.u = context.getResources().getDimension(R.dimen.summary_bar_label_size);
        barLabels2.v = align;
        barLabels2.w = context.getResources().getDimension(R.dimen.summary_bar_label_width);
        barLabels2.t = true;
        // The fresh renderer gets a full set of starting values here, and several are assigned
        // again further down. Check for later assignments before changing one of these.
        M4.c_2 renderer = new M4.c_2();
        renderer.N = "";
        renderer.P = 12.0f;
        renderer.U = 5;
        renderer.V = 5;
        renderer.q0 = 1;
        renderer.W = new HashMap<>();
        renderer.X = new LinkedHashMap<>();
        renderer.Y = true;
        renderer.Z = true;
        renderer.a0 = true;
        renderer.b0 = true;
        renderer.c0 = 0.0d;
        renderer.d0 = 0;
        renderer.f0 = new LinkedHashMap<>();
        renderer.i0 = Paint.Align.CENTER;
        renderer.k0 = 2.0f;
        renderer.m0 = 0xFFCCCCCC;
        renderer.p0 = -1.0f;
        renderer.h0 = 1;
        renderer.O = new String[]{""};
        renderer.j0 = new Paint.Align[]{Paint.Align.CENTER};
        renderer.l0 = new Paint.Align[]{Paint.Align.LEFT};
        renderer.n0 = new int[]{0xFFCCCCCC};
        renderer.o0 = new NumberFormat[]{NumberFormat.getNumberInstance()};
        renderer.Q = new double[]{Double.MAX_VALUE};
        renderer.R = new double[]{-Double.MAX_VALUE};
        renderer.S = new double[]{Double.MAX_VALUE};
        renderer.T = new double[]{-Double.MAX_VALUE};
        renderer.g0 = new int[]{Color.argb(75, 200, 200, 200)};
        renderer.f0.put(0, new double[]{renderer.Q[0], renderer.R[0], renderer.S[0], renderer.T[0]});
        renderer.O[0] = "";
        renderer.X.put(0, new HashMap());
        renderer.U = 0;
        renderer.N = "";
        String str = context.getResources().getString(R.string.Count_Msg);
        renderer.O[0] = str;
        renderer.r = context.getResources().getDimension(R.dimen.summary_chart_title_size);
        renderer.A = context.getResources().getDimension(R.dimen.summary_bar_label_size);
        renderer.P = context.getResources().getDimension(R.dimen.summary_bar_label_padding);
        renderer.z = context.getResources().getColor(R.color.material_grey_50);
        renderer.n0[0] = context.getResources().getColor(R.color.material_grey_50);
        renderer.m0 = context.getResources().getColor(R.color.material_grey_50);
        renderer.d0 = Color.argb(0, 255, 0, 0);
        renderer.Y = false;
        renderer.Z = false;
        renderer.B = false;
        renderer.a0 = false;
        renderer.b0 = false;
        renderer.F = new int[]{0, (int) context.getResources().getDimension(R.dimen.summary_chart_axis_text_size) / 2, 0, 0};
        renderer.e0 = new double[]{-10.0d, 10.0d, -10.0d, 10.0d};
        renderer.i(0, 5.0d);
        renderer.j(0, 0.0d);
        renderer.l(0, 0.0d);
        // The value passed is maxHeight, the largest total+update sum, plus half of it in integer
        // arithmetic: 10 gives 15, 7 gives 7 + 3 = 10.
        renderer.k(0, maxHeight + (maxHeight / 2));
        int i = 0;
        while (i < 4) {
            int i2 = i + 1;
            String label = seriesTexts[i];
            synchronized (renderer) {
                renderer.W.put(Double.valueOf((double) i2), label);
                i = i2;
            }
        }
        renderer.D.add(barLabels1);
        renderer.D.add(barLabels2);
        renderer.i0 = Paint.Align.CENTER;
        renderer.j0[0] = Paint.Align.CENTER;
        renderer.c0 = 0.5d;
        FragmentActivity context = DashboardFragment.context;
        if (dataset.b() != renderer.D.size()) {
            throw new IllegalArgumentException(
                    "Dataset and renderer should be not null and should have the same number of series");
        }
        K4.b_2 chartOptions = new K4.b_2(dataset, renderer);
        chartOptions.z = 3;
        mChartViewSummary = new J4.a_2(context, chartOptions);
        mChartViewSummary.a();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View view = layoutInflater.inflate(R.layout.dashboard_fragment, viewGroup, false);

        // The static methods and DashboardClickListener read context and activity, so both are set
        // to the host activity before the request and the chart work.
        activity = getActivity();
        context = getActivity();

        welcomeLayout = view.findViewById(R.id.mainLayoutWelcome);
        welcomeImage = view.findViewById(R.id.welcomeImage);

        String str2;

        TextView dashboardOrganizationText = (TextView) view.findViewById(R.id.dashboardOrganizationText);
        // The organization and user name are written only when the login values are non-null;
        // otherwise the layout's own text stays.
        if (!(LoginActivity.accountType == null || (str2 = LoginActivity.accountType) == null)) {
            dashboardOrganizationText.setText(str2);
        }

        String str3;

        TextView dashboardUsernameText = (TextView) view.findViewById(R.id.dashboardUsernameText);
        if (!(LoginActivity.displayName == null || (str3 = LoginActivity.displayName) == null)) {
            dashboardUsernameText.setText(str3);
        }

        // Resetting the shared chart state on every view creation drops entries and views left by
        // an earlier instance, so the size check below compares two empty lists.
        mChartView = null;
        mChartViewSummary = null;
        dataset = new L4.a_2();
        renderer = new M4.a_2();
        LinearLayoutchart = (LinearLayout) view.findViewById(R.id.linearLayoutDashboardChart);
        LinearLayoutSummary = (LinearLayout) view.findViewById(R.id.linearLayoutDashboardSummary);

        // The request URL is baseUrl plus the GetDashBoardInfo path with orgId appended. It is
        // sent with the receive and dashboardInfo arguments before the local chart is built.
        String path = MessageUtils.beginRequest(MainActivity.progressHelper, activity, "GetDashBoardInfo?orgId=")
                .append(MainActivity.orgId).toString();
        String url = MainActivity.baseUrl + path;
        Log.e("api_req", url);

        ServerRequestTask networkTask = new ServerRequestTask(context);
        networkTask.execute(url, "receive", "dashboardInfo");

        // Build the pie chart view from the category series and its renderer
        FragmentActivity chartActivity = getActivity();
        L4.a_2 categorySeries = dataset;
        M4.a_2 defaultRenderer = renderer;
        if (categorySeries == null || defaultRenderer == null || categorySeries.a() != defaultRenderer.D.size()) {
            throw new IllegalArgumentException(
                    "Dataset and renderer should be not null and the dataset number of items should be equal to the number of series renderers");
        }
        K4.d_2 pieChart = new K4.d_2();
        pieChart.t = Integer.MAX_VALUE;
        pieChart.u = Integer.MAX_VALUE;
        pieChart.r = categorySeries;
        pieChart.s = defaultRenderer;
        K4.e_2 pieMapper = new K4.e_2();
        pieMapper.r = new ArrayList<>();
        pieChart.v = pieMapper;
        mChartView = new J4.a_2(chartActivity, pieChart);

        // Appearance of the pie chart renderer
        renderer.L = 180f;
        renderer.z = getResources().getColor(R.color.material_grey_50);
        renderer.A = getResources().getDimension(R.dimen.summary_bar_label_size);
        renderer.r = getResources().getDimension(R.dimen.summary_chart_title_size);
        renderer.J = true;
        renderer.B = false;
        renderer.H = false;
        renderer.I = false;
        renderer.K = true;

        // The unsaved count is the number of route ids in the local database. It becomes the first
        // entry only when positive.
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        ArrayList<String> routeIdList = appDatabaseHelper.getRouteIds();
        int size = routeIdList.size();
        unsaved_count = size;

        if (size > 0) {
            addSeriesValue(size, context.getResources().getString(R.string.not_saved_route_chart_msg), COLORS[0]);
        }

        J4.a_2 chartView = mChartView;
        ChartLongClickListener longClickListener = new ChartLongClickListener();
        // The long-click listener receives getCurrentSeriesAndPoint() once, at setup, not when the
        // long click happens.
        longClickListener.seriesSelection = chartView.getCurrentSeriesAndPoint();
        chartView.setOnLongClickListener(longClickListener);

        LinearLayoutchart.addView(mChartView);


        ImageButton mShareButton = (ImageButton) view.findViewById(R.id.image_button_twitter);
        ImageButton mLogoutButton = (ImageButton) view.findViewById(R.id.image_button_contact);
        ImageButton mSmsButton = (ImageButton) view.findViewById(R.id.image_button_sms);
        ImageButton mvThemeButton = (ImageButton) view.findViewById(R.id.image_button_whatsapp);
        ImageButton mFacebookButton = (ImageButton) view.findViewById(R.id.image_button_facebook);
        ImageButton mInstagramButton = (ImageButton) view.findViewById(R.id.image_button_instagram);
        ImageButton mCoffeeButton = (ImageButton) view.findViewById(R.id.image_button_twitter1);
        ImageButton mEditButton = (ImageButton) view.findViewById(R.id.image_button_share_button);


        // The index alone picks the action, whatever the view id. The twitter-named button sends
        // email (0), contact opens the dialog (1), then SMS (2), WhatsApp (3), Facebook (4) and
        // Instagram (5). The twitter1 button opens Twitter (6), and share_button shares (7).
        mShareButton.setOnClickListener(new DashboardClickListener(this, 0));
        mLogoutButton.setOnClickListener(new DashboardClickListener(this, 1));
        mSmsButton.setOnClickListener(new DashboardClickListener(this, 2));
        mvThemeButton.setOnClickListener(new DashboardClickListener(this, 3));
        mFacebookButton.setOnClickListener(new DashboardClickListener(this, 4));
        mInstagramButton.setOnClickListener(new DashboardClickListener(this, 5));
        mCoffeeButton.setOnClickListener(new DashboardClickListener(this, 6));
        mEditButton.setOnClickListener(new DashboardClickListener(this, 7));

        super.onResume();
        return view;
    }
}
