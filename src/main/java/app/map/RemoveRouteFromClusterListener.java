package app.map;

import app.listeners.ServerRequestTask;
import app.maps.listener.UrlBuilder;
import app.util.MessageUtils;

import android.content.DialogInterface;
import android.net.Uri;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;

/**
 * Обработчик кнопки подтверждения: удаляет маршрут из кабельного района.
 */

public final class RemoveRouteFromClusterListener implements DialogInterface.OnClickListener {

	public final int clusterId;
	public final int routeId;
	public final String routeName;
	public final int orgId;

	/**
	 * Argument order is routeId then clusterId, unlike the field order; callers must match it.
	 */
	public RemoveRouteFromClusterListener(int routeId, int clusterId, String routeName, int orgId) {
		this.clusterId = clusterId;
		this.routeId = routeId;
		this.routeName = routeName;
		this.orgId = orgId;
	}

	/**
	 * Only spaces in the query are replaced with %20. routeName and the login name are appended
	 * percent-encoded. The reply is routed by the "removeRouteFromCluster" tag.
	 */
	public void onClick(DialogInterface dialog, int whichButton) {
		StringBuilder url = MessageUtils.beginRequest(
				MainActivity.progressHelper, RouteListFragment.hostActivity, "RemoveRouteFromCluster?orgId=");

		url.append(orgId);
		url.append("&clusterId=");
		url.append(clusterId);
		url.append("&routeId=");
		url.append(routeId);
		url.append("&loginId=");
		url.append(Uri.encode(LoginActivity.username));
		url.append("&routeName=");
		url.append(Uri.encode(routeName));

		String urlString = url.toString();

		String requestUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, urlString, " ", "%20");

		// execute AsyncTask for sending the request
		new ServerRequestTask(RouteListFragment.context).execute(
				requestUrl, "send",
				"removeRouteFromCluster");
	}
}
