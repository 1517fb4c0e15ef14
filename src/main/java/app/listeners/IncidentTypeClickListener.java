/*
 * Handles the buttons of the incident-type form: action 0 validates the typed name and sends a
 * create or update request, and any other action closes the form. The request URL combines
 * MainActivity's base URL and organisation id with LoginActivity's username, and it goes to
 * ServerRequestTask with a send mode and a tag naming the operation.
 */
package app.listeners;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.maps.listener.UrlBuilder;

import com.meldebex.mobile.gps.networkmap.AddIncidentType;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;

public final class IncidentTypeClickListener implements View.OnClickListener {
   public final int action;
   public final AddIncidentType incidentType;

   public IncidentTypeClickListener(AddIncidentType incidentType, int action) {
      this.action = action;
      this.incidentType = incidentType;
   }

   @Override
   public final void onClick(View view) {
      AddIncidentType incidentType = this.incidentType;
      switch (this.action) {
         case 0:
            // Only a userType of 1 or lower may submit; anyone else gets a toast and nothing is
            // sent.
            if (LoginActivity.userType <= 1) {
               EditText descriptionInput = AddIncidentType.nameInput;
               String description = AddIncidentType.nameInput.getText().toString();
               if (!description.isEmpty()) {
                  MainActivity.progressHelper.show(incidentType);
                  // Percent-encodes the name so spaces or ampersands in it cannot split the query
                  // string.
                  description = Uri.encode(description);
                  String query;
                  // Edit mode updates the stored incidentTypeId; otherwise a new type is created
                  // with no id in the query.
                  if (incidentType.editMode) {
                     query = "UpdateIncidentTypes?orgId=" + MainActivity.orgId + "&incidentTypeId="
                           + incidentType.incidentTypeId + "&description=" + description + "&loginId="
                           + LoginActivity.username;
                  } else {
                     StringBuilder builder = new StringBuilder("SetIncidentTypes?orgId=");
                     UrlBuilder.appendWithValue(builder, MainActivity.orgId, "&description=", description, "&loginId=");
                     query = builder.append(LoginActivity.username).toString();
                  }

                  String[] params = {UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, query, " ", "%20"),
                        "send", "setIncidentType"};
                  new ServerRequestTask(incidentType).execute(params);
               } else {
                  // With an empty name, an error is shown on the field and no request is made.
                  AddIncidentType.nameInput.setError(incidentType.getResources().getString(2131886886));
               }
            } else {
               Context context = AddIncidentType.context;
               Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
            }

            return;
         default:
            incidentType.finish();
            return;
      }
   }
}
