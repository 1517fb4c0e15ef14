/*
 * Builds the about screen: onCreateView inflates the layout, keeps several text views in public
 * fields and gives tappable views click listeners, each made with this fragment and a small
 * integer code. PanelClickListener instances also get the application context and
 * SocialLinkClickListener instances get only the fragment. The support image uses the shared
 * ClickHandler with code 24. buildFeedbackText puts together a prefilled message from login state,
 * the version line and device build fields, and reads versionString, which onCreateView sets.
 */
package app.map;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.listeners.ClickHandler;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;

public class AboutFragment extends Fragment {

    /**
     * Null until onCreateView runs; buildFeedbackText concatenates it directly, so an earlier call
     * puts the word null into the text.
     */
    public String versionString = null;

    /**
     * Of these, versionView, emailView, websiteView and supportView get click listeners and
     * linkView gets link handling; titleView, orgLabel, userLabel, phoneView and addressView are
     * only looked up here.
     */
    public TextView titleView, orgLabel, userLabel, addressView, linkView, emailView, phoneView, websiteView, supportView, versionView;
    public ScrollView scrollView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentActivity fragmenthostActivity = getActivity();

        Context hostContext = fragmenthostActivity.getApplicationContext();
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        scrollView = rootView.findViewById(R.id.scrollView);
        ImageButton twitterButton = rootView.findViewById(R.id.imageButton1);
        ImageButton facebookButton = rootView.findViewById(R.id.imageButton2);
        ImageButton youtubeButton = rootView.findViewById(R.id.imageButton3);
        ImageButton googleButton = rootView.findViewById(R.id.imageButton4);
        ImageButton linkedinButton = rootView.findViewById(R.id.imageButton5);
        ImageButton skypeButton = rootView.findViewById(R.id.imageButton6);
        ImageButton callButton = rootView.findViewById(R.id.imageButtonCall);
        TextView policyTextView = rootView.findViewById(R.id.imageViewPolicy);
        TextView mailTextView = rootView.findViewById(R.id.imageViewMail);
        linkView = rootView.findViewById(R.id.textViewAbout);
        TextView callTextView = rootView.findViewById(R.id.textViewCall);

        versionString = "App Version : 8.8";
        versionView = rootView.findViewById(R.id.textViewVersion);
        versionView.setText(versionString);
        // PanelClickListener codes in this method run from 0 to 6, one per view: policy 0, call
        // text 1, email 2, website 3, support 4, version 5, mail 6.
        versionView.setOnClickListener(new PanelClickListener(this, hostContext, 5));

        orgLabel = rootView.findViewById(R.id.textViewOrgLabel);
        userLabel = rootView.findViewById(R.id.textViewUserLabel);

        mailTextView.setOnClickListener(new PanelClickListener(this, hostContext, 6));

        ImageView supportButton = rootView.findViewById(R.id.imageViewMis);
        supportButton.setOnClickListener(new ClickHandler(hostContext, 24));

        // Each social button's code equals the digit in its layout id, from imageButton1 with 1 to
        // imageButton6 with 6, and the call button gets 0; only the statement order differs from
        // that numbering.
        twitterButton.setOnClickListener(new SocialLinkClickListener(this, 1));
        facebookButton.setOnClickListener(new SocialLinkClickListener(this, 2));
        youtubeButton.setOnClickListener(new SocialLinkClickListener(this, 3));
        skypeButton.setOnClickListener(new SocialLinkClickListener(this, 6));
        googleButton.setOnClickListener(new SocialLinkClickListener(this, 4));
        linkedinButton.setOnClickListener(new SocialLinkClickListener(this, 5));
        callButton.setOnClickListener(new SocialLinkClickListener(this, 0));

        policyTextView.setOnClickListener(new PanelClickListener(this, hostContext, 0));

        // LinkMovementMethod makes link spans inside this text respond to taps; without it they
        // show but do nothing.
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
        callTextView.setOnClickListener(new PanelClickListener(this, hostContext, 1));
        titleView = rootView.findViewById(R.id.textView3);

        emailView = rootView.findViewById(R.id.textView1);
        emailView.setOnClickListener(new PanelClickListener(this, hostContext, 2));

        phoneView = rootView.findViewById(R.id.textView2);
        websiteView = rootView.findViewById(R.id.textView4);
        websiteView.setOnClickListener(new PanelClickListener(this, hostContext, 3));
        addressView = rootView.findViewById(R.id.textView5a);
        supportView = rootView.findViewById(R.id.textView5);
        supportView.setOnClickListener(new PanelClickListener(this, hostContext, 4));

        return rootView;
    }

    public final String buildFeedbackText(){

        // The result is a placeholder line and two blank lines, then one line each for
        // organization, username, the version line, manufacturer, device and hardware, and a last
        // line with the Android release followed by the API level.
        return "Enter text here...\n\n\nOrganization : " + LoginActivity.accountType + "\nUsername : " + LoginActivity.username + "\n" + versionString +
                "\nManufacturer : " + Build.MANUFACTURER + "\nDevice : " + Build.DEVICE + "\nHardware : "
                + Build.HARDWARE + "\nAndroid : " + Build.VERSION.RELEASE
                + " API : " + Build.VERSION.SDK_INT;
    }
}
