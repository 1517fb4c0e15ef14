package app.listeners;

import com.meldebex.mobile.gps.networkmap.FolderDrawingActivity2;

import network.DebugLog;
import network.ErrorListener;
import network.RequestError;
import network.ResponseListener;
import requests.MessageUtils;

public final class FolderDrawingResponseListener implements ResponseListener, ErrorListener {
    public final FolderDrawingActivity2 activity;

    public FolderDrawingResponseListener(FolderDrawingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The response must be a String; any other type throws ClassCastException.
        String result = (String) response;
        activity.onDeleteResponse(result);
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // On error, the activity gets an empty result through onSaveResponse and the message is
        // logged.
        activity.onSaveResponse("");
        DebugLog.log("Result", MessageUtils.appendMessage(error, new StringBuilder("Error: ")));
    }
}
