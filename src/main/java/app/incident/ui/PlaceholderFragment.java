package app.incident.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.meldebex.mobile.gps.networkmap.R;

/**
 * Form area of AddMarkerActivity while no marker type is chosen (position 0): an empty panel.
 */
public class PlaceholderFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.empty_message, viewGroup, false);
    }
}
