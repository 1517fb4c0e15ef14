/*
 * Help screen with two tappable areas, each wired to MapHelpClickListener with its own code.
 * showSelectedVideo takes a video id reply and opens it. It works through the static
 * mapHelpActivity, which onCreate sets.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.MapHelpClickListener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class MapHelpActivity extends Activity {
    public static MapHelpActivity mapHelpActivity;
    /**
     * '0' or empty is an error. Otherwise the id is appended to a watch URL and opened with
     * ACTION_VIEW, and a failure to start it shows a link-not-found toast.
     */
    public static void showSelectedVideo(String response){
        MainActivity.progressHelper.hide();
        if(response.matches("0") || response.isEmpty()){
            Toast.makeText(mapHelpActivity, mapHelpActivity.getResources().getString(R.string.somethingIsWrong),Toast.LENGTH_SHORT).show();
            return;
        }
        try{
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v="+response));
            mapHelpActivity.startActivity(intent);
        }catch(Exception e){
            Toast.makeText(mapHelpActivity, mapHelpActivity.getResources().getString(R.string.linkNotFound),Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_help);
        // Touching outside the window closes the screen.
        setFinishOnTouchOutside(true);
        mapHelpActivity = this;
        Button mapHelpTitle = (Button) findViewById(R.id.mapHelpButton);
        mapHelpTitle.setOnClickListener(new MapHelpClickListener(this,0));
        RelativeLayout connectivityRel = (RelativeLayout) findViewById(R.id.connectivityRel);
        connectivityRel.setOnClickListener(new MapHelpClickListener(this,1));
    }
}
