// Stand-in for the app's backend server: the /Fibber/<Endpoint> handlers, each replying in the format its parser in the app reads.
package backend;

import java.security.SecureRandom;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replies are text: records joined by "&&", fields by "#", "0" for none or failure. The field
 * order of each record kind is the order the app's parsers read (see the field lists below).
 */
final class Endpoints {
    interface Handler {
        String handle(Map<String, String> p, Map<String, byte[]> files) throws Exception;
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a", java.util.Locale.ENGLISH);
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Licence fields of an organisation: only the maker's licensing sets them (a test puts them in
     * the store itself); the app's requests cannot, so no request grants or extends a licence.
     */
    private static final List<String> LICENCE = List.of("licenseType", "licenseKey", "expiryDate", "status", "trial");

    // Names looked up from other tables for a record.
    private static final String ROUTE_NAME = "(SELECT MAX(r.routeName) FROM route r WHERE CAST(r.routeId AS VARCHAR) = t.routeId)";
    private static final String CABLE_CODE = "(SELECT MAX(c.cableCode) FROM cable c WHERE CAST(c.routeCableId AS VARCHAR) = t.cableId)";
    private static final String CABLE_ROUTE = "(SELECT MAX(c.routeId) FROM cable c WHERE CAST(c.routeCableId AS VARCHAR) = t.cableId)";
    private static final String ORG_NAME = "(SELECT MAX(o.orgName) FROM org o WHERE CAST(o.orgId AS VARCHAR) = t.orgId)";
    private static final String ROUTE_KEY = "CAST(t.routeId AS VARCHAR)";
    private static final String ROUTE_LENGTH = "CAST(ROUND((SELECT COALESCE(SUM(CAST(NULLIF(p.dist, '') AS DOUBLE)), 0)"
            + " FROM route_point p WHERE p.routeId = " + ROUTE_KEY + "), 3) AS VARCHAR)";
    private static final String CLUSTER_IDS = "(SELECT LISTAGG(rc.clusterId, ',') FROM route_cluster rc WHERE rc.routId = " + ROUTE_KEY + ")";
    private static final String CLUSTER_COUNT = "(SELECT CAST(COUNT(*) AS VARCHAR) FROM route_cluster rc WHERE rc.routId = " + ROUTE_KEY + ")";
    private static final String ROUTE_COUNT =
            "CAST(CASE WHEN t.routes = '' THEN 0 ELSE LENGTH(t.routes) - LENGTH(REPLACE(t.routes, ',', '')) + 1 END AS VARCHAR)";
    private static final String USER_NAME = "(SELECT MAX(u.userName) FROM users u WHERE CAST(u.userId AS VARCHAR) = t.userId)";
    private static final String INCIDENT_TYPE =
            "(SELECT MAX(it.description) FROM incident_type it WHERE CAST(it.incidentTypeId AS VARCHAR) = t.incidentTypeId)";
    private static final String CLUSTER_NAMES = "COALESCE((SELECT LISTAGG(c.clusterName, ', ') FROM route_cluster rc JOIN cluster c"
            + " ON CAST(c.clusterId AS VARCHAR) = rc.clusterId WHERE rc.routId = " + ROUTE_KEY + "), '')";

    /** Location marker: MapFragment.drawRouteSegments (id, routeId, -, name, description, x, y, type). */
    static final String[] LOCATION = {"locationMarkerId", "routeId", ROUTE_NAME, "locationMarkerName", "locationMarkerDes", "x", "y",
            "locationMarkerType"};
    /**
     * Incident: MapFragment.addIncidentMarker, 22 fields ([13] assigned to, [20] [21] the organisation that ViewIncidentMarker
     * hands on), ChangeIncidentStatus ([14] the assigned user's id, [16] the notes), the edit form that sends it back
     * (AddMarkerActivity.populateIncidentForm: [2] cable, [3] type, [5] location, [9] description, where the map differs).
     */
    static final String[] INCIDENT = {"incidentId", "routeId", "cableTypeId", "incidentTypeId", "incidentName", "incidentLocation",
            "incidentStatus", "incidentDate", "incidentTime", "Description", "x", "y",
            INCIDENT_TYPE,
            USER_NAME, "userId", ROUTE_NAME, "jobDes",
            "resolvedDate", "resolvedTime", "elapsedTime",
            "orgId", ORG_NAME};
    /** The route ids of a junction as a list; the app sends them in brackets, "(1,2)". */
    private static final String JN_ROUTES = "REPLACE(REPLACE(t.routes, '(', ''), ')', '')";
    /**
     * Junction: MapFragment.addMarkersFromRecord, 13 fields, [2] the kind (the form's endConnection), [5] the route ids,
     * [9] [10] the organisation (the marker's screens), [11] active (ViewJunctionActivity), [12] IP status.
     */
    static final String[] JUNCTION = {"jnId", "jnName", "endConnection", "location", "description", JN_ROUTES, "x", "y", "endConnection",
            "orgId", ORG_NAME, "COALESCE(NULLIF(t.jnActive, ''), '0')",
            "COALESCE(NULLIF(t.ipStatus, ''), '0')"};
    /** Loop: MapFragment.drawSegmentLabels (id, label, cableId, routeId, distance, description, x, y). */
    static final String[] LOOP = {"loopId", CABLE_CODE, "cableId", CABLE_ROUTE, "distance", "description", "x", "y"};
    /** Patch: MapFragment.loadRoutes (id, routeId, cableId, label, colour, description, x, y). */
    static final String[] PATCH = {"pmId", "routeId", "cableId", CABLE_CODE, "patchColorStr", "patchDesc", "x", "y"};
    /** Wi-Fi: MapFragment.updateTimedMarker / ViewWifiMarker (id, date, routeId, cableId, range, location, description, x, y). */
    static final String[] WIFI = {"wifiId", "createdOn", CABLE_ROUTE, "cableId", "range", "location", "description", "x", "y"};
    /**
     * Route header: MapFragment.drawRouteInViewMode / SavePathActivity.onRouteDetailsLoaded, [9] id, [5] a number, [12] the
     * organisation id and [13] its name (the route info marker's Cables, Fibre tracking and Measure read them).
     */
    static final String[] ROUTE_HEAD = {"(SELECT MIN(c.cableOuterColor) FROM cable c WHERE c.routeId = " + ROUTE_KEY + ")",
            "routeCode", "routeName", "orgId", "remarks",
            "(SELECT CAST(COUNT(*) AS VARCHAR) FROM cable c WHERE c.routeId = " + ROUTE_KEY + ")",
            ROUTE_LENGTH, ROUTE_LENGTH, "routeName", "routeId", "routeCode", "remarks", "orgId", ORG_NAME};
    /** One route: IncidentFragment / JunctionFragment / DrawingRouteFragment spinners ([0] id, [2] code, [3] name), RouteSelector ([6] junctions, [7] cables). */
    static final String[] ROUTE_ONE = {"routeId", "orgId", "routeCode", "routeName", "remarks", ROUTE_LENGTH,
            "(SELECT CAST(COUNT(*) AS VARCHAR) FROM junction j WHERE ',' || REPLACE(REPLACE(j.routes, '(', ''), ')', '') || ',' LIKE '%,' || " + ROUTE_KEY + " || ',%')",
            "(SELECT CAST(COUNT(*) AS VARCHAR) FROM cable c WHERE c.routeId = " + ROUTE_KEY + ")"};
    /** Cable: RecordParser.parsePrimaryItems ([4] "T" own cable, [5] remarks, [13] a leased one's owner), spinners ([1] code, [2] colour), [7] fibre flags. */
    static final String[] CABLE = {"routeCableId", "cableCode", "cableOuterColor", "cableType", "ownCable", "remarks",
            "installationDate", "userStatus", "colorCodes", "internetUseStatus", "customLoss", "routeId", "loginId",
            "COALESCE((SELECT MAX(o.cableOwnerName) FROM cable_owner o WHERE CAST(o.cableOwnerId AS VARCHAR) = t.cableOwnerId), '')"};
    /** Cluster: ClusterFragment.showClusters ([0] id, [2] name, [5] a number, [6] organisation). */
    static final String[] CLUSTER = {"clusterId", "clusterCode", "clusterName", "clusterDesc", "clusterCode",
            "(SELECT CAST(COUNT(*) AS VARCHAR) FROM route_cluster rc WHERE rc.clusterId = CAST(t.clusterId AS VARCHAR))", ORG_NAME};
    /** Incident row of the lists: RecordParser.parseRecords, 21 fields, [14] attended by, [16] resolved, [18] duration, [19] a number. */
    static final String[] INCIDENT_ROW = {"incidentId", "routeId", "incidentLocation", "cableTypeId", "incidentName",
            "incidentLocation", "incidentStatus", "incidentDate", "incidentTime", "Description", "x", "y",
            INCIDENT_TYPE,
            "userId", USER_NAME, "jobDes",
            "resolvedDate", "resolvedTime", "elapsedTime", "orgId", ORG_NAME};
    /** Junction row of the list: JunctionListFragment.onJunctionsReceived ([2] kind, [4] phone, [5] routes, [8] [10] [11] numbers). */
    static final String[] JUNCTION_ROW = {"jnId", "jnName", "endConnection", "location", "contactNo", "routes", "x", "y", "orgId", ORG_NAME,
            ROUTE_COUNT,
            "COALESCE(NULLIF(t.jnActive, ''), '0')"};
    /**
     * User: the user lists and spinners ([0] id, [1] name), PatrollingFilterFragment ([3] phone, [5] status number),
     * ManageUsers ([5] 0 active, 1 switched off; [6] role code, the user type; [7] licence expiry, the organisation's).
     */
    static final String[] USER = {"userId", "userName", "loginName", "contactNo", "webAllowed", "CASE WHEN t.status = '0' THEN '1' ELSE '0' END",
            "userTypeId", "(SELECT MAX(o.expiryDate) FROM org o WHERE CAST(o.orgId AS VARCHAR) = t.orgId)", "orgId"};

    /** File of a media marker: MapFragment.loadMediaUrls ([4] stored name), ViewAudioMarker ([3] marker id, [4] name, [5]). */
    static final String[] FOLDER = {"fileId", "fileType", "fileName", "locationMarkerId", "fileUniqueName", "fileSize", "loginId",
            "createdOn"};

    /**
     * Patrol point: ViewPatrolingAsList ([0] id, [1] remarks, [2] severity, [4] user id, [9] name, [10] time), the map's
     * patrol pins (MapFragment.drawRoutePath: [2] icon, [3] routes, [6] lat, [7] lng, [9] title), whose screen's Edit
     * sends [1] remarks, [2] severity, [3] route, [4] user, [8] date and [9] time back (UpdatePatrol).
     */
    static final String[] PATROL = {"id", "remarks", "severity", "routeId", "userId", "x", "x", "y", "rDate", "rTime",
            "CONCAT(t.rDate, ' ', t.rTime)"};

    /**
     * Customer of the list: CustomerListFragment ([0] junction, [1] id, [2] name, [4] MSO name, [10] phone, [11] a number,
     * [12] organisation), its row menu (ListItemLongClickListener: [5] phone, [7] organisation id, [8] customer id).
     */
    static final String[] CUSTOMER_ROW = {"jnId", "cusId", "custName", "custCode",
            "(SELECT MAX(m.msoName) FROM mso m WHERE CAST(m.msoId AS VARCHAR) = t.mso)", "contactNo", "macId", "orgId", "cusId",
            "address", "contactNo", "deviceId", ORG_NAME};
    /**
     * One customer: CustomerDataResponseListener, as AddCustomers sends it ([0] id, [1] name, [2] MSO, [4] custCode, [5] macId,
     * [6] [7] numbers, [8] address, [9] contactNo; [10] keeps an empty contactNo from being dropped by split).
     */
    static final String[] CUSTOMER = {"cusId", "custName", "mso", "jnId", "custCode", "macId", "purpose", "status", "address",
            "contactNo", "CAST(t.cusId AS VARCHAR)"};

    /** Device of the catalogue: AddNewDevices.onAddDeviceResponse (8 fields, [6] a number), ManageDevices ([0] id, [1] name). */
    static final String[] DEVICE = {"deviceId", "devName", "devColor", "devTermText", "devTermColor", "loss", "devType", "custDP"};

    /**
     * Organisation of a master's list: ManageOrganizations.showOrganizations (18 fields, [0] and [17] numbers, [4] status, [10] role,
     * [12] web and [14] designer login 1 or 0, as its menu and the sign-in read them).
     */
    static final String[] ORG_ROW = {"orgId", "orgName", "orgEmail", "orgPhone", "COALESCE(NULLIF(t.status, ''), '1')", "createdOn",
            "remarks", "totalUsers", "expiryDate", "validity", "orgRole", "refCode", "COALESCE(NULLIF(t.webAccess, ''), '0')",
            "webUsers", "COALESCE(NULLIF(t.designerAccess, ''), '0')", "designers", "licenseType", "COALESCE(NULLIF(t.monitoring, ''), '0')"};

    /** Route row of the all-routes list: RouteListFragment.populateRoutes, 12 fields; [0] a cluster of the route, 0 for none. */
    static final String[] ROUTE_ROW = {"COALESCE((SELECT MIN(rc.clusterId) FROM route_cluster rc WHERE rc.routId = " + ROUTE_KEY + "), '0')",
            "routeId", "routeCode", "routeName", "remarks", ROUTE_LENGTH, CLUSTER_COUNT,
            "COALESCE(" + CLUSTER_IDS + ", '0')", CLUSTER_NAMES, "orgId", ORG_NAME, "COALESCE(NULLIF(t.status, ''), '0')"};
    /** Route row of the orphan list: RouteListFragment.populateOrphanRoutes, the all-routes row less [0] and the cluster names. */
    static final String[] ORPHAN_ROW = {"routeId", "routeCode", "routeName", "remarks", ROUTE_LENGTH, CLUSTER_COUNT, "'0'", "orgId",
            ORG_NAME, "COALESCE(NULLIF(t.status, ''), '0')"};

    private static final String CABLE_KM = "CAST(ROUND((SELECT COALESCE(SUM(CAST(NULLIF(p.dist, '') AS DOUBLE)), 0)"
            + " FROM route_point p WHERE p.routeId = t.routeId), 3) AS VARCHAR)";
    /**
     * One cable: AddCableActivity.getCableData (2 name, 3 colours, 4 date, 5 own "T", 6 notes, 7 9 10
     * per-core T/F strings, 8 cable type id, 12 custom loss, 13 tubes, 15 owner id, the owner list's key; [16] keeps an empty
     * owner from being dropped by split), FibreTrackingActivity.showCableStates, AddDeviceDecription.
     */
    static final String[] CABLE_ONE = {"routeCableId", "routeId", "cableCode", "cableOuterColor", "installationDate", "ownCable",
            "remarks", "colorCodes", "cableType", "userStatus", "internetUseStatus", ROUTE_NAME,
            "COALESCE(NULLIF(t.customLoss, ''), '0')", "nooftubes", "cableOwnerId", "cableOwnerId", "CAST(t.routeCableId AS VARCHAR)"};
    /** Cable of a junction's routes: AddGameItem / DrawingActivity.getNodeInfo ([1] the key, [2] [3] - [11] title, [7] cores). */
    static final String[] CABLE_JN = CABLE_ONE.clone();
    static {
        CABLE_JN[0] = "routeId";
        CABLE_JN[1] = "routeCableId";
    }
    /** IP monitoring record as sent by AddIpDetails (lower-case names as the app spells them). */
    private static final String[] IP_FIELDS = {"jnid", "ip", "descr", "status", "loginid", "contactperson1", "mob1", "email1",
            "contactperson2", "mob2", "email2"};
    /** Records counted as activity (GetActivityLog): table and the field that names the record. */
    private static final String[][] ACTIVITY = {{"route", "routeName"}, {"cluster", "clusterName"}, {"cable", "cableCode"},
            {"junction", "jnName"}, {"incident", "incidentName"}, {"location_marker", "locationMarkerName"},
            {"customer", "custName"}, {"patrol", "remarks"}, {"network_design", "name"}, {"nda", "name"}};
    /**
     * Requests that would extend or grant a licence, seats, web/designer access or storage: only the
     * maker's licensing does that, so they fail here.
     */
    private static final String[] GRANTS = {"ExtendOrgValidity", "ExtendOrgValidityUpgrade", "ExtendOrgValidityWeb",
            "ExtendMasterOrgValidity", "ExtendUserCount", "ExtendUserCount1", "UpdateOrgOnWebPayment", "AddFolderSpace",
            "SwapStatusByOrgId", "UpdateOrgUserLimit"};

    private final Store s;
    private final FibreTrace trace;
    private final Map<String, Handler> map = new HashMap<>();

    Endpoints(Store s) throws SQLException {
        this.s = s;
        // Columns that the look-ups above name, so they exist before the first record is sent.
        s.ensure("route", "routeCode", "routeName", "remarks", "status", "loginId");
        s.ensure("route_point", "routeId", "seq", "x", "y", "dist");
        s.ensure("route_cluster", "clusterId", "routId");
        s.ensure("cluster", "clusterCode", "clusterName", "clusterDesc");
        s.ensure("cable", "routeId", "cableCode", "cableOuterColor", "cableOwnerId");
        s.ensure("org", "orgName", "refCode", "status", "expiryDate", "licenseType", "licenseKey");
        s.ensure("users", "userName", "loginName", "password", "userTypeId", "status", "sessionId", "webAllowed", "contactNo");
        s.ensure("incident_type", "description");
        s.ensure("junction", "jnActive", "routes", "contactNo", "ipStatus");
        s.ensure("incident", "routeId", "userId", "incidentStatus");
        s.ensure("customer");
        s.ensure("cable_owner", "cableOwnerName");
        s.ensure("register_log", "refCode");
        s.ensure("customer", "jnId", "deviceUId", "mso");
        s.ensure("mso", "msoName");
        s.ensure("help_url", "urltype");
        trace = new FibreTrace(s);
        register();
        registerMore();
    }

    String handle(String endpoint, Map<String, String> p, Map<String, byte[]> files) throws Exception {
        Handler h = map.get(endpoint);
        return h == null ? null : h.handle(p, files);
    }

    /** A file stored by an upload, by folder and name (/fldimage/a.jpg), or null. */
    byte[] media(String folder, String name) throws SQLException {
        synchronized (s) {
            try (java.sql.PreparedStatement ps = s.conn.prepareStatement(
                    "SELECT data FROM media WHERE folder = ? AND fileName = ? ORDER BY mediaId DESC LIMIT 1")) {
                ps.setString(1, folder);
                ps.setString(2, name);
                try (java.sql.ResultSet rs = ps.executeQuery()) {
                    return rs.next() ? rs.getBytes(1) : null;
                }
            }
        }
    }

    private void register() {
        // Signing in
        map.put("GetLastVersion", (p, f) -> {
            s.ensure("app_version", "version");
            return s.one("0", "SELECT version FROM app_version ORDER BY versionId DESC LIMIT 1");
        });
        map.put("GetUserByMode1", this::login);
        map.put("SetForgotPassword", (p, f) -> {
            if (user(p.get("loginId")) == null) return "0";
            return String.valueOf(s.insert("forgot_password", "loginId", p.get("loginId"), "requestedOn", now()));
        });
        map.put("CheckUsernameAvailability", (p, f) -> user(p.get("username")) == null ? "1" : "0");
        map.put("CheckRefcodeAvailability", (p, f) -> {
            String code = p.getOrDefault("refCode", "");
            if (code.isEmpty()) return "0";
            return s.one("0", "SELECT orgName FROM org WHERE refCode = ? ORDER BY orgId LIMIT 1", code);
        });
        // GetPackages: [2] the store's product id, [3] the days a purchase gives, [7] the licence type it registers
        // (the price is the store's listing)
        map.put("GetPackages", (p, f) -> Store.records(s.select("package",
                new String[]{"packageId", "packageName", "productId", "duration", "packageType", "noOfUsers", "description", "licenseType"},
                "t.packageType = ?", p.getOrDefault("packageType", ""))));
        map.put("SetNewOrganization", this::newOrganization);
        map.put("SetRegisterLog", (p, f) -> String.valueOf(s.insert("register_log", stamped("register_log", p))));
        map.put("GetUserType", (p, f) -> Store.records(s.select("user_type", new String[]{"userTypeId", "userTypeName"},
                "t.orgId = ? OR t.orgId = '' OR t.orgId = '0'", p.getOrDefault("orgId", ""))));

        // Dashboard; routes, clusters, cables, junctions, incidents and users as the list screens show them
        map.put("GetDashBoardInfo", this::dashboard);
        map.put("GetAllOrgRoutes", (p, f) -> Store.records(s.select("route", ROUTE_ROW, "t.orgId = ?", org(p))));
        map.put("GetAllOrhpanRoutes", (p, f) -> Store.records(s.select("route", ORPHAN_ROW,
                "t.orgId = ? AND NOT EXISTS (SELECT 1 FROM route_cluster rc WHERE rc.routId = " + ROUTE_KEY + ")", org(p))));
        map.put("GetOneRoute", (p, f) -> Store.records(s.select("route", ROUTE_ONE, "CAST(t.routeId AS VARCHAR) = ?",
                p.getOrDefault("routeId", "").trim())));
        map.put("GetAllRouteCodes", (p, f) -> {
            List<String> ids = new ArrayList<>();
            for (String[] r : s.rows("SELECT routId FROM route_cluster WHERE clusterId = ? ORDER BY linkId", p.getOrDefault("clusterId", "")))
                ids.add(r[0]);
            return ids.isEmpty() ? "0" : String.join("#", ids);
        });
        // Routes and junctions of a cluster (ShowRoutesUnderCluster: [2] name, [1] code, [5] km; ShowJunctionsUnderCluster: list rows)
        map.put("GetAllRoutes", (p, f) -> Store.records(s.select("route", new String[]{"routeId", "routeCode", "routeName", "orgId",
                "remarks", ROUTE_LENGTH, CLUSTER_COUNT, "COALESCE(" + CLUSTER_IDS + ", '0')"}, "t.orgId = ? AND " + ROUTE_KEY
                + " IN (SELECT rc.routId FROM route_cluster rc WHERE rc.clusterId = ?)", org(p), p.getOrDefault("clusterId", "").trim())));
        map.put("GetJunctionsByClusterId", (p, f) -> {
            Set<String> routes = new LinkedHashSet<>();
            for (String[] r : s.rows("SELECT routId FROM route_cluster WHERE clusterId = ?", p.getOrDefault("clusterId", "").trim()))
                routes.add(r[0]);
            List<String[]> out = new ArrayList<>();
            for (String[] r : s.select("junction", JUNCTION_ROW, "t.orgId = ?", org(p)))
                if (ids(r[5]).stream().anyMatch(routes::contains)) out.add(r);
            return Store.records(out);
        });
        map.put("GetAllClusters", (p, f) -> Store.records(s.select("cluster", CLUSTER, "t.orgId = ?", org(p))));
        map.put("GetAllCablesInRoute", (p, f) -> Store.records(s.select("cable", CABLE, "t.orgId = ? AND t.routeId = ?",
                org(p), p.getOrDefault("routeId", "").trim())));
        one("GetOneRouteCable", "cable", CABLE_ONE, "routeCableId");
        map.put("GetJunctions", (p, f) -> Store.records(s.select("junction", JUNCTION_ROW, "t.orgId = ?", org(p))));
        map.put("GetAllIncidentsByOrgId", (p, f) -> Store.records(s.select("incident", INCIDENT_ROW,
                "t.orgId = ? AND t.incidentStatus = ?", org(p), p.getOrDefault("incidentStatus", ""))));
        map.put("GetAllUsers", (p, f) -> Store.records(s.select("users", USER, "t.orgId = ?", org(p))));
        map.put("RemoveRoutes", (p, f) -> {
            String id = p.getOrDefault("routeId", "").trim();
            if (!"1".equals(remove("route", p))) return "0";
            s.exec("DELETE FROM route_point WHERE routeId = ?", id);
            s.exec("DELETE FROM route_cluster WHERE routId = ?", id);
            return "1";
        });
        map.put("RemoveRouteFromCluster", (p, f) -> s.exec("DELETE FROM route_cluster WHERE clusterId = ? AND routId = ?",
                p.getOrDefault("clusterId", ""), p.getOrDefault("routeId", "")) > 0 ? "1" : "0");
        map.put("RemoveRoutesAndCluster", (p, f) -> {
            String cluster = p.getOrDefault("clusterId", "").trim();
            if (!"1".equals(remove("cluster", p))) return "0";
            for (String[] r : s.rows("SELECT routId FROM route_cluster WHERE clusterId = ?", cluster)) {
                s.exec("DELETE FROM route WHERE CAST(routeId AS VARCHAR) = ? AND orgId = ?", r[0], org(p));
                s.exec("DELETE FROM route_point WHERE routeId = ?", r[0]);
            }
            s.exec("DELETE FROM route_cluster WHERE clusterId = ?", cluster);
            return "1";
        });

        // Reference lists: id#name (cable types: id#code#name#description#pairs#width)
        String[][] lists = {{"GetIncidentTypesByOrgId", "incident_type", "description"}, {"GetCableOwner", "cable_owner", "cableOwnerName"},
                {"GetMsoList", "mso", "msoName"}};
        for (String[] e : lists) map.put(e[0], (p, f) -> Store.records(s.select(e[1], new String[]{Store.ID.get(e[1]), e[2]},
                "t.orgId = ?", org(p))));
        String[] cableType = {"cableTypeId", "cableTypeCode", "cableTypeName", "cableDesc", "noOfPairs", "width"};
        map.put("GetAllCableTypes", (p, f) -> Store.records(s.select("cable_type", cableType, "t.orgId = ?", org(p))));
        one("GetOneCableType", "cable_type", cableType, "cableTypeId");
        one("GetIncidentTypesById", "incident_type", new String[]{"incidentTypeId", "orgId", "description"}, "incidentTypeId");

        // Opening the map
        map.put("GetRouteDetails", this::routeDetails);
        map.put("GetAllNearByRoutes", this::nearbyRoutes);
        map.put("GetJunctionsByRouteId", (p, f) -> {
            Set<String> routes = ids(p.get("routeId"));
            List<String[]> out = new ArrayList<>();
            for (String[] r : s.select("junction", JUNCTION, "t.orgId = ?", org(p)))
                if (ids(r[5]).stream().anyMatch(routes::contains)) out.add(r);
            return Store.records(out);
        });
        map.put("GetLocationMarkerByRouteIDs", (p, f) -> byRoutes("location_marker", LOCATION, "t.routeId", p));
        map.put("GetIncidentsByRouteIDs", (p, f) -> byRoutes("incident", INCIDENT, "t.routeId", p));
        map.put("GetLoopByRouteId", (p, f) -> byRoutes("loop_marker", LOOP, CABLE_ROUTE, p));
        map.put("GetPatchByRouteIds", (p, f) -> byRoutes("patch_marker", PATCH, "t.routeId", p));
        // MapFragment.showGeofences keeps [2] where a marker drag (moveCoverage) sends the cable from: cable at [2], route at [3]
        String[] wifiOnMap = {"wifiId", "createdOn", "cableId", CABLE_ROUTE, "range", "location", "description", "x", "y"};
        map.put("GetWiFiMarkerByRouteIds", (p, f) -> byRoutes("wifi_marker", wifiOnMap, CABLE_ROUTE, p));
        map.put("GetPatchByCableId", (p, f) -> Store.records(s.select("patch_marker", PATCH, "t.orgId = ? AND t.cableId = ?",
                org(p), p.getOrDefault("cableId", ""))));
        map.put("SetGoogleAPIcalls", (p, f) -> {
            s.insert("api_call", stamped("api_call", p));
            return s.one("0", "SELECT CAST(COUNT(*) AS VARCHAR) FROM api_call WHERE orgId = ?", org(p));
        });

        // One record by its id, in the same shape as the lists
        // The edit forms read id, routeId, name, description, latitude, longitude, type (AddMarkerActivity.populateLocationForm)
        one("GetLocationMarkerById", "location_marker", new String[]{"locationMarkerId", "routeId", "locationMarkerName",
                "locationMarkerDes", "x", "y", "locationMarkerType"}, "locationMarkerId");
        one("GetIncidentsByIncidentId", "incident", INCIDENT, "incidentId");
        // The junction form (AddMarkerActivity.populateJunctionForm): [2] the kind it sends as endConnection, [3] description,
        // [4] location, [11] active, [12] the type it sends as jnType, [13]-[16] MSO, code, MAC, contact
        one("GetJunctionByJnId", "junction", new String[]{"jnId", "jnName", "endConnection", "description", "location", JN_ROUTES,
                "x", "y", "endConnection", "orgId", ORG_NAME, JUNCTION[11], "jnType", "mso", "custCode", "macId", "contactNo"}, "jnId");
        one("GetLoopByLoopId", "loop_marker", LOOP, "loopId");
        one("GetPatchByID", "patch_marker", PATCH, "pmId");
        // The Wi-Fi form (PurchaseResponseHandler) reads [2] cable, [3] route and y before x (its update sends x as the longitude)
        one("GetWiFiMarkerById", "wifi_marker", new String[]{"wifiId", "createdOn", "cableId", CABLE_ROUTE, "range", "location", "description",
                "y", "x"}, "wifiId");

        // Saving, moving and deleting what the map shows
        // A new location marker comes back as its record (ImageRouteFragment reads [0] id and [3] name)
        map.put("SetLocationMarker", (p, f) -> Store.records(s.select("location_marker", LOCATION, "t.locationMarkerId = ?",
                s.insert("location_marker", stamped("location_marker", p)))));
        // New loops, patches and Wi-Fi nodes too (MapFragment.drawSegmentLabels, loadRoutes, showGeofences read the record, as the map lists it)
        map.put("SetLoopDetails", (p, f) -> Store.records(s.select("loop_marker", LOOP, "t.loopId = ?", s.insert("loop_marker", stamped("loop_marker", p)))));
        map.put("SetPatchMarker", (p, f) -> Store.records(s.select("patch_marker", PATCH, "t.pmId = ?", s.insert("patch_marker", stamped("patch_marker", p)))));
        map.put("SetWifiMarker", (p, f) -> Store.records(s.select("wifi_marker", wifiOnMap, "t.wifiId = ?", s.insert("wifi_marker", stamped("wifi_marker", p)))));
        String[][] sets = {{"SetIncident", "incident"}, {"SetJunctions", "junction"},
                {"SetClusterToOrg", "cluster"}, {"SetCableToRoute", "cable"}, {"SetIncidentTypes", "incident_type"},
                {"SetCableTypeToOrg", "cable_type"}, {"SetCableOwner", "cable_owner"}, {"SetMsoList", "mso"}};
        for (String[] e : sets) map.put(e[0], (p, f) -> String.valueOf(s.insert(e[1], stamped(e[1], p))));
        // Edited location markers, loops, patches and Wi-Fi nodes come back as their record (MapFragment.updateDashMarker,
        // updateSegmentMarker, updateRouteMarker, updateTimedMarker read it)
        Object[][] recordUpdates = {{"UpdateLocationMarker", "location_marker", LOCATION, "locationMarkerId"},
                {"UpdateLoopDetails", "loop_marker", LOOP, "loopId"}, {"UpdatePatchMarker", "patch_marker", PATCH, "pmId"},
                {"UpdateWifiMarker", "wifi_marker", WIFI, "wifiId"}};
        for (Object[] e : recordUpdates) map.put((String) e[0], (p, f) -> update((String) e[1], p).equals("0") ? "0"
                : Store.records(s.select((String) e[1], (String[]) e[2], "t." + e[3] + " = ?", p.get((String) e[3]).trim())));
        String[][] updates = {{"UpdateIncidentXY", "incident"},
                {"UpdateIncidentById", "incident"}, {"UpdateIncidentStatusByIncidentId", "incident"},
                {"UpdateJunctionXY", "junction"}, {"UpdateJunctions", "junction"}, {"UpdateJunctionActiveStatus", "junction"},
                {"UpdateCluster", "cluster"}, {"UpdateRoute", "route"}, {"UpdateRouteCable", "cable"},
                {"UpdateIncidentTypes", "incident_type"}, {"UpdateCableType", "cable_type"}, {"UpdateCableOwner", "cable_owner"},
                {"UpdateMsoList", "mso"}, {"UpdateUser", "users"}, {"UpdateUserStatus", "users"}, {"UpdatePatrol", "patrol"},
                {"UpdateCustomerTableDetails", "customer"}, {"UpdateNetworkDesign", "network_design"}, {"UpdateNDAdetails", "nda"}};
        for (String[] e : updates) map.put(e[0], (p, f) -> update(e[1], p));
        String[][] removes = {{"RemoveLocationMarkerById", "location_marker"}, {"RemoveIncidentByIncidentId", "incident"},
                {"DeleteJunctionByJnId1", "junction"}, {"RemoveLoopbyLoopId", "loop_marker"}, {"RemovePatchMarker", "patch_marker"},
                {"RemoveWifiMarker", "wifi_marker"}, {"RemoveRouteCable", "cable"},
                {"DeleteIncidentTypesById", "incident_type"}, {"DeleteCableOwnerById", "cable_owner"},
                {"DeleteMsoListById", "mso"}, {"RemoveUsers", "users"}, {"DeletePatrol", "patrol"},
                {"RemoveNetworkDesign", "network_design"}, {"RemoveNDAdetails", "nda"}, {"RemoveDeviceById", "device"}};
        for (String[] e : removes) map.put(e[0], (p, f) -> remove(e[1], p));
        // A cable type that a cable still uses stays: "2" (ManageCableType.handleSaveResponse)
        map.put("RemoveCableTypes", (p, f) -> count("SELECT COUNT(*) FROM cable WHERE cableType = ? AND orgId = ?", ensured("cable",
                p.getOrDefault("cableTypeId", "").trim(), "cableType", "orgId"), org(p)).equals("0") ? remove("cable_type", p) : "2");
        map.put("SetRouteToCluster", (p, f) -> {
            // routId comes as "(3,4)": one link per route, "(null)" with none ticked; the number of routes linked
            int linked = 0;
            for (String route : p.getOrDefault("routId", "").replaceAll("[()]", "").split(",")) {
                if (!route.trim().matches("\\d+")) continue;
                Map<String, String> row = stamped("route_cluster", p);
                row.put("routId", route.trim());
                String link = s.one(null, "SELECT linkId FROM route_cluster WHERE clusterId = ? AND routId = ?",
                        p.getOrDefault("clusterId", ""), route.trim());
                if (link == null) s.insert("route_cluster", row);
                linked++;
            }
            return String.valueOf(linked);
        });
        map.put("SetOrphanRoute1", this::saveRoute);
        map.put("SetSplitRoutes", this::splitRoute);

        // What deleting a route takes with it: junctions#clusters#incidents#routeId#routeName (RouteListFragment.confirmDeleteRoute,
        // MapFragment.onRouteLoadReceived)
        map.put("GetRouteLoad", (p, f) -> {
            String id = p.getOrDefault("routeId", "").trim();
            String name = s.one(null, "SELECT routeName FROM route WHERE CAST(routeId AS VARCHAR) = ? AND orgId = ?", id, org(p));
            if (name == null) return "0";
            int junctions = 0;
            for (String[] r : s.rows("SELECT routes FROM junction WHERE orgId = ?", org(p)))
                if (ids(r[0]).contains(id)) junctions++;
            return String.join("#", String.valueOf(junctions), count("SELECT COUNT(*) FROM route_cluster WHERE routId = ?", id),
                    count("SELECT COUNT(*) FROM incident WHERE routeId = ?", id), id, name);
        });

        // Customers at junctions
        map.put("SetCustomerTableDetails", (p, f) -> String.valueOf(s.insert("customer", stamped("customer", p))));
        map.put("GetAllCustomerDetails", (p, f) -> Store.records(s.select("customer", CUSTOMER_ROW, "t.orgId = ?", org(p))));
        one("GetCustomerDetailsById", "customer", CUSTOMER, "cusId");
        map.put("DeleteCustomerDetailsbyId", (p, f) -> {
            s.ensure("customer");
            return s.exec("DELETE FROM customer WHERE CAST(cusId AS VARCHAR) = ? AND orgId = ?", p.getOrDefault("cId", "").trim(),
                    org(p)) > 0 ? "1" : "0";
        });
        // A drawing's customer node deleted (ConfirmActionClickListener): its customers go, none or many, "1"
        map.put("DeleteCustomerDetailsbyUId", (p, f) -> {
            s.ensure("customer", "jnId", "deviceUId");
            s.exec("DELETE FROM customer WHERE jnId = ? AND deviceUId = ? AND orgId = ?", p.getOrDefault("jnId", ""),
                    p.getOrDefault("deviceUId", ""), org(p));
            return "1";
        });

        // Settings, help videos, purchase records
        map.put("SetGeneralLossVal", (p, f) -> String.valueOf(s.insert("loss_setting", stamped("loss_setting", p))));
        // (none stored: no reply, whose error the tracking screens read as factor 0 and the settings readers as empty)
        map.put("GetGeneralLossVal", (p, f) -> {
            List<String[]> r = s.rows("SELECT orgId, cableLoss, patchLoss FROM loss_setting WHERE orgId = ? ORDER BY settingId DESC LIMIT 1",
                    ensured("loss_setting", org(p), "cableLoss", "patchLoss"));
            return r.isEmpty() ? null : Store.records(r);
        });
        map.put("GetVideoURL", (p, f) -> s.one("0", "SELECT url FROM video WHERE CAST(id AS VARCHAR) = ?",
                ensured("video", p.getOrDefault("id", "").trim(), "url")));
        map.put("SetPurchaseLog", (p, f) -> String.valueOf(s.insert("purchase_log", stamped("purchase_log", p))));
        map.put("GetOrgValidity", this::orgValidity);

        // Network designs: simple (network_design, type 1) and advanced (nda, type 2) share one list
        // (NetworkDesignFragment.handleDesignsResponse: id#name#description#orgId#orgName; NetworkDesign.onDesignLoaded: data at [4])
        map.put("GetAllNetworkDesign", (p, f) -> Store.records(s.select("network_design",
                new String[]{"nId", "name", "description", "orgId", ORG_NAME}, "t.orgId = ?", org(p))));
        map.put("GetAllNDAdetails", (p, f) -> Store.records(s.select("nda",
                new String[]{"ndaId", "name", "description", "orgId", ORG_NAME}, "t.orgId = ?", org(p))));
        one("GetOneNetworkDesign", "network_design", new String[]{"nId", "name", "description", "orgId", "networkData"}, "nId");
        map.put("SetNetworkDesign", (p, f) -> String.valueOf(s.insert("network_design", stamped("network_design", p))));
        map.put("SetNDAdetails", (p, f) -> String.valueOf(s.insert("nda", stamped("nda", p))));
        map.put("SetNDACopy", (p, f) -> {
            List<String[]> r = s.select("nda", new String[]{"name", "description", "deviceData", "conData"},
                    "CAST(t.ndaId AS VARCHAR) = ? AND t.orgId = ?", p.getOrDefault("ndaId", "").trim(), org(p));
            if (r.isEmpty()) return "0";
            return String.valueOf(s.insert("nda", "orgId", org(p), "name", r.get(0)[0], "description", r.get(0)[1],
                    "deviceData", r.get(0)[2], "conData", r.get(0)[3], "loginId", p.getOrDefault("loginId", ""), "createdOn", now()));
        });
        // Advanced design data comes in chunks: the first replaces, "...2" appends; read back whole
        map.put("SetNDAdvDeviceData", (p, f) -> ndaData("deviceData", p, false));
        map.put("SetNDAdvDeviceData2", (p, f) -> ndaData("deviceData", p, true));
        map.put("SetNDAdvConnectionData", (p, f) -> ndaData("conData", p, false));
        // "null" when none is stored (AdvancedNetworkDesign: a new design starts from its first input)
        map.put("GetNDAdvDeviceData", (p, f) -> s.one("null", "SELECT COALESCE(NULLIF(deviceData, ''), 'null') FROM nda"
                + " WHERE CAST(ndaId AS VARCHAR) = ?", ensured("nda", p.getOrDefault("ndaId", "").trim(), "deviceData")));
        map.put("GetNDAdvConnectionData", (p, f) -> s.one("null", "SELECT COALESCE(NULLIF(conData, ''), 'null') FROM nda"
                + " WHERE CAST(ndaId AS VARCHAR) = ?", ensured("nda", p.getOrDefault("ndaId", "").trim(), "conData")));

        // Junction splice drawing (form POSTs): devices as jnColors, connections with their trace; "null" when none stored
        map.put("SetJnDevicesPost", (p, f) -> drawing(p, "jnColors", "jnName"));
        map.put("SetJnConnectionsPost", (p, f) -> drawing(p, "jnConnections", "traceData"));
        map.put("GetJnDevices", (p, f) -> drawingPart(p, "jnColors"));
        map.put("GetJnConnections", (p, f) -> drawingPart(p, "jnConnections"));

        // Device catalogue; a saved device comes back as its record
        // NetworkDesign.saveAllValues reads [8], the way the design uses a device: "dummy" (its mirrored copy "inverted")
        String[] listed = Arrays.copyOf(DEVICE, DEVICE.length + 1);
        listed[DEVICE.length] = "'dummy'";
        map.put("GetAllDevices", (p, f) -> Store.records(s.select("device", listed, "t.orgId = ?", org(p))));
        one("GetDeviceByDeviceId", "device", DEVICE, "deviceId");
        map.put("SetDeviceByDeviceId", (p, f) -> Store.records(s.select("device", DEVICE, "t.deviceId = ?",
                s.insert("device", stamped("device", p)))));
        map.put("UpdateDevice", (p, f) -> "1".equals(update("device", p)) ? Store.records(s.select("device", DEVICE,
                "CAST(t.deviceId AS VARCHAR) = ?", p.getOrDefault("deviceId", "").trim())) : "0");
        map.put("AssginDeviceToBaseList", (p, f) -> {
            String role = p.getOrDefault("role", "");
            s.ensure("device_role", "deviceId", "role");
            s.exec("DELETE FROM device_role WHERE role = ? AND orgId = ?", role, org(p));
            for (String id : ids(p.get("deviceId"))) s.insert("device_role", "orgId", org(p), "deviceId", id, "role", role);
            return "1";
        });
        map.put("GetDeviceByRole", (p, f) -> {
            s.ensure("device_role", "deviceId", "role");
            return Store.records(s.select("device", DEVICE, "CAST(t.deviceId AS VARCHAR) IN (SELECT dr.deviceId FROM device_role dr"
                    + " WHERE dr.role = ?)", p.getOrDefault("role", "")));
        });

        // A master's organisations
        map.put("GetOrganization", (p, f) -> {
            s.ensure("org", "masterOrgId", "orgRole", "monitoring");
            String role = p.getOrDefault("orgRole", "").trim();
            List<String[]> rows = s.select("org", ORG_ROW, "t.masterOrgId = ? AND (t.orgRole = ? OR ? IN ('', '0'))", org(p), role, role);
            // sortOrder 1 (the screen's sort-by-alpha icon, its start) lists them by name; 0 and 2 as made
            if ("1".equals(p.getOrDefault("sortOrder", "").trim())) rows.sort((a, b) -> a[1].compareToIgnoreCase(b[1]));
            return Store.records(rows);
        });
        map.put("GetOrganizationById", (p, f) -> Store.records(s.select("org", new String[]{"orgId", "orgName", "orgEmail", "orgPhone",
                "remarks", "COALESCE(NULLIF(t.totalUsers, ''), '0')"}, "CAST(t.orgId AS VARCHAR) = ?", ensured("org", org(p), "totalUsers"))));
        map.put("UpdateOrganization", (p, f) -> {
            p.remove("countryCode", "null"); // the edit form's country list is locked and empty: the stored country stays
            return ofMaster(p) ? update("org", p) : "0";
        });
        map.put("RemoveOrganizationById", (p, f) -> {
            if (!ofMaster(p) || !"1".equals(remove("org", p))) return "0";
            s.exec("DELETE FROM users WHERE orgId = ?", org(p));
            return "1";
        });

        // Users of an organisation
        map.put("SetUserToOrg", (p, f) -> {
            if (user(p.get("loginName")) != null) return "-1"; // AddUserActivity.onUserSaved: the login is taken
            return String.valueOf(s.insert("users", stamped("users", p)));
        });
        map.put("GetOneUser", (p, f) -> Store.records(s.select("users", new String[]{"userId", "userName", "loginName", "password",
                "userTypeId", "webAllowed", "COALESCE(NULLIF(t.status, ''), '1')"}, "CAST(t.userId AS VARCHAR) = ? AND t.orgId = ?",
                p.getOrDefault("userId", "").trim(), org(p))));
        map.put("UpdatePassword", (p, f) -> s.exec("UPDATE users SET password = ? WHERE loginName = ? AND password = ?",
                p.getOrDefault("newPassword", ""), p.getOrDefault("loginId", ""), p.getOrDefault("oldPassword", "")) > 0 ? "1" : "0");
        // Seat limits as stored for the organisation, and the seats in use (AddUserActivity.loadLimits, 6 numbers)
        map.put("GetUserCountByOrgId", (p, f) -> {
            // AddUserActivity.loadLimits and ManageUsers.parseLicenseCounts: app-user licences, web-user licences,
            // app users, web users, designer licences, designers (webAllowed is the user mode: 0 app, 1 web, 2 designer)
            s.ensure("org", "totalUsers", "webUsers", "designers");
            List<String[]> o = s.rows("SELECT totalUsers, webUsers, designers FROM org WHERE CAST(orgId AS VARCHAR) = ?", org(p));
            String[] lim = o.isEmpty() ? new String[]{"", "", ""} : o.get(0);
            String app = count("SELECT COUNT(*) FROM users WHERE orgId = ? AND COALESCE(webAllowed, '') NOT IN ('1', '2')", org(p));
            String web = count("SELECT COUNT(*) FROM users WHERE orgId = ? AND webAllowed = '1'", org(p));
            String designers = count("SELECT COUNT(*) FROM users WHERE orgId = ? AND webAllowed = '2'", org(p));
            return String.join("#", number(lim[0]), number(lim[1]), app, web, number(lim[2]), designers);
        });

        // Patrols
        map.put("SetPatrol", (p, f) -> String.valueOf(s.insert("patrol", stamped("patrol", p))));
        map.put("GetPatrolById", (p, f) -> {
            Set<String> wanted = ids(p.get("id"));
            return wanted.isEmpty() ? "0" : Store.records(s.select("patrol", PATROL, "CAST(t.id AS VARCHAR) IN (" + marks(wanted) + ")",
                    wanted.toArray()));
        });
        map.put("GetPatrol", (p, f) -> {
            StringBuilder where = new StringBuilder("t.orgId = ?");
            List<Object> args = new ArrayList<>(List.of(org(p)));
            Set<String> users = ids(p.get("userId"));
            if (!users.isEmpty()) {
                where.append(" AND t.userId IN (").append(marks(users)).append(")");
                args.addAll(users);
            }
            if (!p.getOrDefault("rDate", "").isEmpty()) {
                where.append(" AND t.rDate = ?");
                args.add(p.get("rDate"));
            }
            String severity = p.getOrDefault("severity", "").trim();
            if (!severity.isEmpty() && !severity.equals("0")) {
                where.append(" AND t.severity = ?");
                args.add(severity);
            }
            return Store.records(s.select("patrol", PATROL, where.toString(), args.toArray()));
        });
        map.put("DeletePatrolByDate", (p, f) -> {
            s.ensure("patrol", "userId", "rDate");
            int n = 0; // userId is the comma list of the users checked in the filter
            for (String user : ids(p.get("userId"))) {
                n += s.exec("DELETE FROM patrol WHERE orgId = ? AND userId = ? AND rDate = ?", org(p), user, p.getOrDefault("rDate", ""));
            }
            return n > 0 ? "1" : "0";
        });

        // Files attached to media markers
        map.put("SetFolderData", (p, f) -> String.valueOf(s.insert("folder_file", stamped("folder_file", p))));
        map.put("GetFolderData", (p, f) -> Store.records(s.select("folder_file", FOLDER, "t.orgId = ? AND t.locationMarkerId = ?",
                org(p), p.getOrDefault("locationMarkerId", "").trim())));
        map.put("DeleteFolderFile", (p, f) -> s.exec("DELETE FROM folder_file WHERE CAST(fileId AS VARCHAR) = ? AND orgId = ?",
                ensured("folder_file", p.getOrDefault("id", "").trim()), org(p)) > 0 ? "1" : "0");
        // The space left for files (MapFragment.openMarkerActivity needs it above 0), in MB: the organisation's
        // folderSpace in GB, which only the maker's licensing sets, less the stored files' sizes (KB)
        map.put("GetTotalFileSize", (p, f) -> {
            s.ensure("folder_file", "fileSize");
            s.ensure("org", "folderSpace");
            return s.one("0", "SELECT CAST(CAST(CAST(COALESCE(NULLIF(o.folderSpace, ''), '0') AS DOUBLE) * 1024 - (SELECT COALESCE(SUM("
                    + "CAST(NULLIF(fileSize, '') AS DOUBLE)), 0) FROM folder_file WHERE orgId = ?) / 1024 AS BIGINT) AS VARCHAR)"
                    + " FROM org o WHERE CAST(o.orgId AS VARCHAR) = ?", org(p), org(p));
        });

        // Media uploads (multipart POST, file part "my_file"), served back under their folders
        String[][] uploads = {{"UploadFolderImage", "fldimage"}, {"UploadFolderAudio", "fldaudio"},
                {"UploadFolderDrawing", "flddrawing"}, {"UploadFolderText", "fldtext"}, {"UploadImageSave", "data"},
                {"UploadProfileImage", "profiles"}, {"UploadBroadcastImage", "bcast"}};
        for (String[] e : uploads) map.put(e[0], (p, f) -> upload(e[1], p, f));
    }

    /** The remaining endpoints: fibre tracking, health, usage, messages, dealers, IP monitoring, server jobs. */
    private void registerMore() {
        // Fibre tracking (FibreTrace): the route's cables as the tracking list reads them, a junction's cables for its drawing
        map.put("GetAllCablesInRouteForTrace", map.get("GetAllCablesInRoute"));
        map.put("GetCableDetailsByJnId", (p, f) -> byRoutes("cable", CABLE_JN, "t.routeId", Map.of("orgId", org(p), "routeId",
                s.one("", "SELECT routes FROM junction WHERE CAST(jnId AS VARCHAR) = ? AND orgId = ?", p.getOrDefault("jnId", "").trim(),
                        org(p)))));
        map.put("GetFibberTracking", (p, f) -> trace.path(p));
        map.put("GetFiberTrackingLoss", (p, f) -> trace.loss(p));

        // Health (CableHealthIndex: route name#route#km#route id#name#cores#sound cores in %, the map draws the
        // picked ones by route; a core flagged in userStatus or internetUseStatus is not sound)
        map.put("GetCableHealthIndex", (p, f) -> {
            List<String[]> out = new ArrayList<>();
            for (String[] r : s.select("cable", new String[]{"cableCode", ROUTE_NAME, CABLE_KM, "routeId", "colorCodes", "userStatus",
                    "internetUseStatus"}, "t.orgId = ?", org(p))) {
                int cores = 0, sound = 0;
                for (int i = 0; i < r[4].length(); i++) {
                    if (r[4].charAt(i) != 'T') continue;
                    cores++;
                    if (!flagged(r[5], i) && !flagged(r[6], i)) sound++;
                }
                out.add(new String[]{r[1], r[1], r[2], r[3], r[0], String.valueOf(cores), cores == 0 ? "0%" : 100 * sound / cores + "%"});
            }
            return Store.records(out);
        });
        // JunctionHealthIndex: junctions joined by "@", each "jnId&&name#item#count&&..." counting the
        // items of its splice drawing by title (field 6 of each "!"-separated node of jnColors)
        map.put("GetJunctionHealthIndex", (p, f) -> {
            s.ensure("jn_drawing", "jnId", "jnColors");
            List<String> out = new ArrayList<>();
            for (String[] j : s.select("junction", new String[]{"jnId", "jnName", "(SELECT MAX(d.jnColors) FROM jn_drawing d"
                    + " WHERE d.jnId = CAST(t.jnId AS VARCHAR) AND d.orgId = t.orgId)"}, "t.orgId = ?", org(p))) {
                Map<String, Integer> items = new LinkedHashMap<>();
                for (String node : j[2].split("!")) {
                    String[] n = node.split("@");
                    if (n.length > 6) items.merge(n[6].replace("#", " "), 1, Integer::sum);
                }
                StringBuilder sb = new StringBuilder(j[0]);
                if (items.isEmpty()) sb.append("&&").append(j[1]).append("##0");
                items.forEach((k, v) -> sb.append("&&").append(j[1]).append('#').append(k).append('#').append(v));
                out.add(sb.toString());
            }
            return out.isEmpty() ? "0" : String.join("@", out);
        });

        // Usage statistics (UsageStatus): dates are dd-MM-yyyy, both days included
        map.put("GetJunctionNoByOrgId", (p, f) -> String.join("#", count("SELECT COUNT(*) FROM junction WHERE orgId = ?", org(p)),
                s.one("0", "SELECT CAST(ROUND(COALESCE(SUM(CAST(NULLIF(pt.dist, '') AS DOUBLE)), 0), 3) AS VARCHAR) FROM route_point pt"
                        + " JOIN route r ON pt.routeId = CAST(r.routeId AS VARCHAR) WHERE r.orgId = ?", org(p)),
                count("SELECT COUNT(*) FROM route WHERE orgId = ?", org(p))));
        map.put("GetNoOfCallsByOrgId", (p, f) -> String.join("#", String.valueOf(logins(p).size()),
                String.valueOf(inRange(s.select("api_call", new String[]{"createdOn"}, "t.orgId = ?", org(p)), 0, p).size()),
                String.valueOf(activity(p).size())));
        map.put("GetLogList", (p, f) -> Store.records(logins(p)));
        map.put("GetActivityLog", (p, f) -> Store.records(activity(p)));
        // Seat limits as stored (totalUsers#appUsers#webUsers)
        map.put("GetOrgUserLimitbyId", (p, f) -> Store.records(s.select("org", new String[]{"COALESCE(NULLIF(t.totalUsers, ''), '0')",
                "COALESCE(NULLIF(t.appUsers, ''), '0')", "COALESCE(NULLIF(t.webUsers, ''), '0')"}, "CAST(t.orgId AS VARCHAR) = ?",
                ensured("org", org(p), "totalUsers", "appUsers", "webUsers"))));
        // Logins of the organisation's users and of the organisations it made (ShowUserDetails.buildDetailedUserItems:
        // login#date#name#country#organisation#e-mail#phone#trial, and the log id so that an empty trial field stays)
        map.put("GetLoginListByDate", (p, f) -> {
            s.ensure("login_log", "loginId", "country", "mode", "createdOn");
            s.ensure("org", "orgEmail", "orgPhone", "trial", "masterOrgId");
            return Store.records(inRange(s.rows("SELECT l.loginId, l.createdOn, u.userName, l.country, o.orgName, o.orgEmail, o.orgPhone,"
                    + " o.trial, CAST(l.logId AS VARCHAR) FROM login_log l JOIN users u ON LOWER(u.loginName) = LOWER(l.loginId)"
                    + " JOIN org o ON CAST(o.orgId AS VARCHAR) = u.orgId WHERE l.mode <> '2' AND (u.orgId = ? OR o.masterOrgId = ?)"
                    + " ORDER BY l.logId", org(p), org(p)), 1, p));
        });
        // Registrations made with the organisation's referral code (ShowUserDetails.buildUserItems:
        // name#login#e-mail#phone#organisation#date#licence type#country#id)
        map.put("GetDemoRegLog", (p, f) -> Store.records(inRange(s.select("register_log", new String[]{"userName", "loginId", "orgEmail",
                "orgPhone", "orgName", "createdOn", "licenseType", "country", "registerId"},
                "t.refCode <> '' AND t.refCode = (SELECT MAX(o.refCode) FROM org o WHERE CAST(o.orgId AS VARCHAR) = ?)", org(p)), 5, p)));

        // Messages: a broadcast is stored as sent; an organisation's messages per user group
        // (SetMessageToOrg.onLoadMessagesResponse: id#message#date for admins, users, viewers; the id again after the date keeps
        // an empty date from being dropped by split, which would leave its message unshown)
        map.put("SetBroadcastMessage", (p, f) -> String.valueOf(s.insert("broadcast", stamped("broadcast", p))));
        map.put("GetUserTypeMessage", (p, f) -> {
            List<String[]> m = s.rows("SELECT CAST(messageId AS VARCHAR), adminmsg, admindate, usermsg, userdate, viewermsg, viewerdate"
                    + " FROM org_message WHERE orgId = ? ORDER BY messageId DESC LIMIT 1", ensured("org_message", org(p), "adminmsg",
                    "admindate", "usermsg", "userdate", "viewermsg", "viewerdate"));
            if (m.isEmpty()) return "0";
            String[] r = m.get(0);
            return String.join("&&", r[0] + "#" + r[1] + "#" + r[2] + "#" + r[0], r[0] + "#" + r[3] + "#" + r[4] + "#" + r[0],
                    r[0] + "#" + r[5] + "#" + r[6] + "#" + r[0]);
        });
        map.put("UpdateUserTypeMessage", (p, f) -> {
            if (!org(p).equals(p.getOrDefault("masterOrgId", "").trim()) && !ofMaster(p)) return "0";
            s.ensure("org_message", "adminmsg");
            s.exec("DELETE FROM org_message WHERE orgId = ?", org(p));
            return String.valueOf(s.insert("org_message", stamped("org_message", p)));
        });

        // Dealers: allotments as sent (DealerAllotment.showAllotments: id#dealer#date#units#user units#remarks#date)
        map.put("getDLRAllotmenntByOrgId", (p, f) -> Store.records(s.select("dlr_allotment", new String[]{"aId", "orgId", "aDate",
                "COALESCE(NULLIF(t.aOrgUnits, ''), '0')", "COALESCE(NULLIF(t.aUserUnits, ''), '0')", "remarks", "createdOn"},
                "t.orgId = ?", ensured("dlr_allotment", org(p), "aOrgUnits", "aUserUnits"))));
        map.put("SetDLRAllotmennt", (p, f) -> String.valueOf(s.insert("dlr_allotment", stamped("dlr_allotment", p))));
        map.put("UpdateDLRAllotmennt", (p, f) -> update("dlr_allotment", p));
        map.put("RemoveDLRAllotmennt", (p, f) -> remove("dlr_allotment", p));
        // A dealer's sales are the organisations it made (DealerSalesLog.showSales: id#dealer#login#name#
        // date#users#web users#remarks#paid#paid on#id); paying marks them
        map.put("GetAllDLR_Sales", (p, f) -> {
            s.ensure("org", "masterOrgId", "totalUsers", "webUsers", "dlrPaid", "dlrPaidOn");
            return Store.records(s.select("org", new String[]{"orgId", "masterOrgId", "(SELECT MIN(u.loginName) FROM users u"
                    + " WHERE u.orgId = CAST(t.orgId AS VARCHAR) AND u.userTypeId = '0')", "orgName", "createdOn",
                    "COALESCE(NULLIF(t.totalUsers, ''), '0')", "COALESCE(NULLIF(t.webUsers, ''), '0')", "remarks",
                    "COALESCE(NULLIF(t.dlrPaid, ''), '0')", "dlrPaidOn", "CAST(t.orgId AS VARCHAR)"}, "t.masterOrgId = ?", org(p)));
        });
        map.put("UpdateDLRPaymentFlag", (p, f) -> {
            s.ensure("org", "masterOrgId", "dlrPaid", "dlrPaidOn");
            int n = 0;
            for (String id : ids(p.get("dlrSId")))
                n += s.exec("UPDATE org SET dlrPaid = '1', dlrPaidOn = ? WHERE CAST(orgId AS VARCHAR) = ? AND masterOrgId <> ''",
                        LocalDate.now().format(DAY), id);
            return n > 0 ? String.valueOf(n) : "0";
        });

        // Location markers kept with an offline route: locStr "id@description@name@type@x@y" joined by "!"
        map.put("SetLocMarker", (p, f) -> {
            int n = 0;
            for (String m : p.getOrDefault("locStr", "").split("!")) {
                String[] v = m.split("@", -1);
                if (v.length < 6) continue;
                s.insert("location_marker", "orgId", org(p), "routeId", p.getOrDefault("routeId", "").trim(), "locationMarkerName", v[2],
                        "locationMarkerDes", v[1], "locationMarkerType", v[3], "x", v[4], "y", v[5], "loginId",
                        p.getOrDefault("loginId", ""), "createdOn", now());
                n++;
            }
            return n == 0 ? "0" : String.valueOf(n);
        });

        // Users: an organisation's administrator (ResetAdminPassword: id#name#login#password), set by a
        // user of the organisation that made it ("-1" when the login is someone else's)
        map.put("GetUserByFlag", (p, f) -> Store.records(s.rows("SELECT CAST(userId AS VARCHAR), userName, loginName, password"
                + " FROM users WHERE orgId = ? AND userTypeId = '0' ORDER BY userId LIMIT 1", org(p))));
        map.put("UpdatePasswordByOrgId", (p, f) -> {
            s.ensure("org", "masterOrgId");
            String id = p.getOrDefault("userId", "").trim(), login = p.getOrDefault("loginId", "");
            if (s.one(null, "SELECT 1 FROM users u JOIN org o ON o.masterOrgId = u.orgId WHERE LOWER(u.loginName) = LOWER(?)"
                    + " AND CAST(o.orgId AS VARCHAR) = ?", p.getOrDefault("masterloginId", ""), org(p)) == null || login.isEmpty()) return "0";
            if (s.one(null, "SELECT 1 FROM users WHERE LOWER(loginName) = LOWER(?) AND CAST(userId AS VARCHAR) <> ?", login, id) != null)
                return "-1";
            return s.exec("UPDATE users SET userName = ?, loginName = ?, password = ? WHERE CAST(userId AS VARCHAR) = ? AND orgId = ?",
                    p.getOrDefault("userName", ""), login, p.getOrDefault("password", ""), id, org(p)) > 0 ? "1" : "0";
        });
        // Web ("W", webAllowed 1) or designer ("D", webAllowed 2) users (RenewWebUser: id#name#login#phone#org#
        // type#status#web expiry as stored#date)
        map.put("GetAllUsersWeb", (p, f) -> Store.records(s.select("users", new String[]{"userId", "userName", "loginName", "contactNo",
                "orgId", "COALESCE(NULLIF(t.webAllowed, ''), '0')", "COALESCE(NULLIF(t.status, ''), '1')", "webExpiryDate", "createdOn"},
                "t.orgId = ? AND t.webAllowed = ?", org(p), "D".equals(p.get("webUserType")) ? "2" : "1")));
        // A user's web login right; a web seat only while the organisation's stored web seats last
        // (ManageUsers.setSurrenderUserResult reads the answer as JSON: {"i":1} or {"i":0})
        map.put("SetSurrenderUser", (p, f) -> {
            String web = p.getOrDefault("webAllowed", "").trim();
            s.ensure("org", "webUsers");
            if (web.equals("1") && Integer.parseInt(count("SELECT COUNT(*) FROM users WHERE orgId = ? AND webAllowed = '1'", org(p)))
                    >= Integer.parseInt(number(s.one("0", "SELECT webUsers FROM org WHERE CAST(orgId AS VARCHAR) = ?", org(p))))) return "{\"i\":0}";
            return s.exec("UPDATE users SET webAllowed = ? WHERE CAST(userId AS VARCHAR) = ? AND orgId = ?", web,
                    p.getOrDefault("userId", "").trim(), org(p)) > 0 ? "{\"i\":1}" : "{\"i\":0}";
        });

        // IP monitoring (lower-case parameters): ACTION "X" deletes, "D" sets the status sent, "M" edits,
        // anything else adds; the list (ViewIpMonitoring.parseIpDetails) is ip#description#id#junction id#
        // junction#description#status#contact 1 (name#phone#e-mail)#contact 2, junctionid 0 for all
        map.put("SetMonitoredIPDetails", (p, f) -> {
            s.ensure("ip_monitor", IP_FIELDS);
            String org = p.getOrDefault("orgid", "").trim(), id = p.getOrDefault("mdid", "").trim();
            Map<String, String> row = new LinkedHashMap<>();
            for (String k : IP_FIELDS) if (p.containsKey(k)) row.put(k, p.get(k));
            switch (p.getOrDefault("ACTION", "").trim().toUpperCase()) {
                case "X":
                    return s.exec("DELETE FROM ip_monitor WHERE CAST(mdid AS VARCHAR) = ? AND orgId = ?", id, org) > 0 ? "1" : "0";
                case "D":
                    return s.exec("UPDATE ip_monitor SET status = ? WHERE CAST(mdid AS VARCHAR) = ? AND orgId = ?",
                            p.getOrDefault("status", ""), id, org) > 0 ? "1" : "0";
                case "M":
                    if (id.isEmpty()) id = s.one("", "SELECT CAST(mdid AS VARCHAR) FROM ip_monitor WHERE orgId = ? AND jnid = ? AND ip = ?"
                            + " ORDER BY mdid LIMIT 1", org, p.getOrDefault("jnid", ""), p.getOrDefault("ip", ""));
                    return !id.isEmpty() && s.update("ip_monitor", id, row) > 0 ? "1" : "0";
                default:
                    row.put("orgId", org);
                    row.put("createdOn", now());
                    return String.valueOf(s.insert("ip_monitor", row));
            }
        });
        map.put("GetMonitoredIPDetails", (p, f) -> {
            String jn = p.getOrDefault("junctionid", "0").trim();
            s.ensure("ip_monitor", IP_FIELDS);
            return Store.records(s.select("ip_monitor", new String[]{"ip", "descr", "mdid", "jnid",
                    "(SELECT MAX(j.jnName) FROM junction j WHERE CAST(j.jnId AS VARCHAR) = t.jnid)", "descr",
                    "COALESCE(NULLIF(t.status, ''), '0')", "contactperson1", "mob1", "email1", "contactperson2", "mob2", "email2"},
                    "t.orgId = ? AND (? IN ('', '0') OR t.jnid = ?)", p.getOrDefault("orgid", "").trim(), jn, jn));
        });

        // Server jobs (ExecuteAPI): the list is the store's api_job records (id#name); a job runs the
        // read-only Get endpoint of this server it names, with its stored query, against the store only
        map.put("APIGetAllAPIList", (p, f) -> Store.records(s.select("api_job", new String[]{"eId", "jobName"}, null)));
        map.put("APIListControl", (p, f) -> {
            List<String[]> job = s.select("api_job", new String[]{"endpoint", "query"}, "CAST(t.eId AS VARCHAR) = ?",
                    p.getOrDefault("eId", "").trim());
            if (job.isEmpty() || !job.get(0)[0].startsWith("Get") || !map.containsKey(job.get(0)[0])) return "0";
            Map<String, String> q = new LinkedHashMap<>();
            BackendServer.parseQuery(job.get(0)[1], q);
            return map.get(job.get(0)[0]).handle(q, Map.of());
        });

        // Organisations: contact and profile picture; a master switches an organisation, its web
        // login or its designer access on or off (1 or 0), its own login checked where the request names it
        map.put("UpdateContact", (p, f) -> s.exec("UPDATE org SET orgPhone = ?, orgEmail = ? WHERE CAST(orgId AS VARCHAR) = ?",
                p.getOrDefault("orgPhone", ""), p.getOrDefault("orgEmail", ""), ensured("org", org(p), "orgPhone", "orgEmail")) > 0
                ? "1" : "0");
        // the picture itself comes with UploadProfileImage; "DEL" removes it
        map.put("UpdateProfileImage", (p, f) -> {
            if ("DEL".equals(p.get("action"))) s.exec("DELETE FROM media WHERE folder = 'profiles' AND fileName = ?", org(p) + ".png");
            return s.exec("UPDATE org SET profileImage = ? WHERE CAST(orgId AS VARCHAR) = ?", p.getOrDefault("action", ""),
                    ensured("org", org(p), "profileImage")) > 0 ? "1" : "0";
        });
        String[][] switches = {{"UpdateOrganizationStatus", "status", "status"}, {"UpdateOrgWebStatus", "webStatus", "webAccess"},
                {"UpdateOrgDesignStatus", "webStatus", "designerAccess"}};
        for (String[] e : switches) map.put(e[0], (p, f) -> {
            s.ensure("org", "masterOrgId", e[2]);
            String value = p.getOrDefault(e[1], "").trim();
            if (!value.matches("[01]") || p.containsKey("loginId") && s.one(null, "SELECT 1 FROM users u JOIN org o ON o.masterOrgId = u.orgId"
                    + " WHERE LOWER(u.loginName) = LOWER(?) AND CAST(o.orgId AS VARCHAR) = ?", p.getOrDefault("loginId", ""), org(p)) == null)
                return "0";
            return s.exec("UPDATE org SET " + Store.q(e[2]) + " = ? WHERE CAST(orgId AS VARCHAR) = ?", value, org(p)) > 0 ? "1" : "0";
        });
        for (String e : GRANTS) map.put(e, (p, f) -> "0");

        // Devices copied to another organisation, once each: one it holds by that name (AddDeviceToOrg shows it ticked) counts as
        // assigned; junctions whose drawing uses a device (JUNCTION_ROW)
        map.put("AssignDeviceToNewOrg", (p, f) -> {
            int n = 0;
            for (String id : ids(p.get("deviceId"))) {
                List<String[]> d = s.select("device", DEVICE, "CAST(t.deviceId AS VARCHAR) = ? AND t.orgId = ?", id, org(p));
                if (d.isEmpty()) continue;
                n++;
                if (s.one(null, "SELECT 1 FROM device WHERE orgId = ? AND devName = ?", p.getOrDefault("neworgId", "").trim(), d.get(0)[1]) != null) continue;
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 1; i < DEVICE.length; i++) row.put(DEVICE[i], d.get(0)[i]);
                row.put("orgId", p.getOrDefault("neworgId", "").trim());
                row.put("loginId", p.getOrDefault("loginId", ""));
                row.put("createdOn", now());
                s.insert("device", row);
            }
            return n > 0 ? String.valueOf(n) : "0";
        });
        map.put("GetJunctionsByDevId", (p, f) -> Store.records(junctionsWithDevice(p, null)));
        map.put("GetJunctionsByDevIdClusterId", (p, f) -> {
            Set<String> routes = new LinkedHashSet<>();
            for (String[] r : s.rows("SELECT routId FROM route_cluster WHERE clusterId = ?", p.getOrDefault("clusterId", "").trim()))
                routes.add(r[0]);
            return Store.records(junctionsWithDevice(p, routes));
        });
        // Customers on a drawing's device: each record as GetCustomerDetailsById's, which the row (its Call dials [9]) and,
        // on a long press, AddCustomers read
        map.put("GetCustomerDetailsByDeviceUId", (p, f) -> Store.records(s.select("customer", CUSTOMER,
                "t.orgId = ? AND t.jnId = ? AND t.deviceUId = ?", org(p), p.getOrDefault("jnId", "").trim(),
                p.getOrDefault("deviceUId", ""))));

        // Logs, help, files
        map.put("ImageSaveLog", (p, f) -> String.valueOf(s.insert("image_log", stamped("image_log", p))));
        // The manual screen asks once (urltype=PDF) and reads both kinds from the reply: manuals and videos
        // (none stored: "", the reply its one reader takes as empty)
        map.put("GetHelpURL", (p, f) -> {
            List<String[]> rows = s.select("help_url", new String[]{"urlId", "urltype", "url", "title"}, "t.urltype IN (?, ?)", "PDF", "VIDEO");
            return rows.isEmpty() ? "" : Store.records(rows);
        });
        map.put("DeleteImage", (p, f) -> {
            String name = p.getOrDefault("imgFile", "");
            name = name.substring(name.lastIndexOf('/') + 1);
            return !name.isEmpty() && s.exec("DELETE FROM media WHERE fileName = ?", name) > 0 ? "1" : "0";
        });

        // Deleting a cluster (ClusterFragment.showResultDialog): "-1" once an empty cluster is gone; with
        // routes it stays and the number of its routes comes back, for the delete-with-password step
        // (RemoveRoutesAndCluster); "0" when there is no such cluster
        map.put("RemoveCluster", (p, f) -> {
            String id = p.getOrDefault("clusterId", "").trim();
            s.ensure("cluster", "orgId");
            if (s.one(null, "SELECT 1 FROM cluster WHERE CAST(clusterId AS VARCHAR) = ? AND orgId = ?", id, org(p)) == null) return "0";
            String routes = count("SELECT COUNT(*) FROM route_cluster WHERE clusterId = ?", id);
            if (!routes.equals("0")) return routes;
            return "1".equals(remove("cluster", p)) ? "-1" : "0";
        });
    }

    // ---- signing in -------------------------------------------------------------------------

    /**
     * GetUserByMode1: mode 1 signs in (LoginActivity.handleLoginResponse reads 25 fields; a 26th, the
     * server's date, keeps an empty 25th from being dropped by split), mode 2 signs out.
     */
    private String login(Map<String, String> p, Map<String, byte[]> f) throws SQLException {
        String loginId = p.getOrDefault("loginId", ""), sent = p.getOrDefault("sessionId", "");
        Map<String, String> log = stamped("login_log", p);
        log.remove("password");
        if ("2".equals(p.get("mode"))) {
            s.insert("login_log", log);
            return String.valueOf(s.exec("UPDATE users SET sessionId = '' WHERE loginName = ? AND sessionId = ?", loginId, sent));
        }
        List<String[]> u = s.select("users", new String[]{"userId", "userName", "orgId", "userTypeId", "status", "accountType",
                "adminRights"}, "t.loginName = ? AND t.password = ?", loginId, p.getOrDefault("password", ""));
        if (u.isEmpty()) return "0#" + (sent.isEmpty() ? "0" : sent);
        String[] user = u.get(0);
        List<String[]> o = s.select("org", new String[]{"orgName", "orgEmail", "remarks", "status", "expiryDate", "licenseType",
                "licenseKey", "trial", "orgRole", "gpsDistance", "orgPhone", "webAccess", "countryCode", "designerAccess"},
                "CAST(t.orgId AS VARCHAR) = ?", user[2]);
        String[] org = o.isEmpty() ? new String[14] : o.get(0);
        for (int i = 0; i < org.length; i++) if (org[i] == null) org[i] = "";
        String session = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        s.exec("UPDATE users SET sessionId = ? WHERE userId = ?", session, user[0]);
        log.put("userId", user[0]);
        s.insert("login_log", log);
        String logins = s.one("0", "SELECT CAST(COUNT(*) AS VARCHAR) FROM login_log WHERE userId = ?", user[0]);
        s.ensure("app_version", "version");
        String version = s.one("0", "SELECT version FROM app_version ORDER BY versionId DESC LIMIT 1");
        return String.join("#",
                user[0], user[1], org[0], loginId,                      // 0 user id, 1 name, 2 organisation, 3 login
                number(user[3]), String.valueOf(status(user[4], org[3], org[4])), // 4 user type, 5 status
                user[2], org[0], logins, org[6], session,               // 6 org id, 7 organisation name, 8 logins, 9 key, 10 session
                org[1], user[6], org[2], version, number(org[7]),       // 11 e-mail, 12 rights, 13 terms, 14 version, 15 trial
                number(org[8]), number(org[9]), "0", org[10],           // 16 org role, 17 GPS distance (numbers: a role never set is 0), 18 date check, 19 phone
                org[4], org[5], "1".equals(org[11]) ? "webYES" : "webNO", org[12], // 20 expiry, 21 licence type, 22 web, 23 country,
                "1".equals(org[13]) ? "designerYES" : "designerNO",   // 24 designer; stored 1 is on, 0 or none off (ORG_ROW)
                LocalDate.now().format(DAY));
    }

    /** 0 user off, else the organisation's stored status (1 active, 3 payment pending), 2 once its expiry date has passed. */
    private static int status(String userStatus, String orgStatus, String expiry) {
        if (userStatus.equals("0")) return 0;
        int st = orgStatus.isEmpty() ? 1 : Integer.parseInt(number(orgStatus));
        if (st == 1 && !expiry.isEmpty()) {
            try {
                if (LocalDate.parse(expiry.replace('/', '-'), DAY).isBefore(LocalDate.now())) return 2;
            } catch (RuntimeException ignored) {
                // an unreadable date leaves the stored status
            }
        }
        return st;
    }

    /** SetNewOrganization: the organisation as sent, and its first user (the administrator, user type 0). */
    private String newOrganization(Map<String, String> p, Map<String, byte[]> f) throws SQLException {
        String loginId = p.getOrDefault("loginId", "");
        if (loginId.isEmpty() || user(loginId) != null) return "0";
        Map<String, String> org = stamped("org", p);
        org.keySet().removeAll(List.of("userName", "loginId", "password"));
        org.keySet().removeIf(k -> LICENCE.stream().anyMatch(k::equalsIgnoreCase));
        long orgId = s.insert("org", org);
        s.insert("users", "orgId", String.valueOf(orgId), "userName", p.getOrDefault("userName", ""), "loginName", loginId,
                "password", p.getOrDefault("password", ""), "userTypeId", "0", "loginId", p.getOrDefault("masterloginId", ""),
                "createdOn", now());
        return String.valueOf(orgId);
    }

    /**
     * GetOrgValidity: the organisation's licence record as stored (LicenseDetails.parseOrgValidity,
     * 19 fields; [3] [4] [12] numbers), with the days left until its stored expiry date and the
     * stored file sizes by type in KB.
     */
    private String orgValidity(Map<String, String> p, Map<String, byte[]> f) throws SQLException {
        List<String[]> o = s.select("org", new String[]{"orgId", "orgEmail", "expiryDate", "validity", "totalUsers", "status", "refCode",
                "orgPhone", "licenseType", "deviceLimit", "countryCode"}, "CAST(t.orgId AS VARCHAR) = ?", org(p));
        if (o.isEmpty()) return "0";
        String[] r = o.get(0);
        long left = 0;
        try {
            left = java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(r[2].replace('/', '-'), DAY));
        } catch (RuntimeException ignored) {
            // no stored expiry date: no days left
        }
        s.ensure("folder_file", "fileType", "fileSize");
        String[] kb = new String[3];
        for (int i = 0; i < 3; i++) {
            kb[i] = s.one("0", "SELECT CAST(CAST(COALESCE(SUM(CAST(NULLIF(fileSize, '') AS DOUBLE)), 0) / 1024 AS BIGINT) AS VARCHAR)"
                    + " FROM folder_file WHERE orgId = ? AND fileType = ?", r[0], String.valueOf(i + 1));
        }
        return String.join("#", r[0], r[1], r[2], number(r[3]), number(r[4]), r[5], r[6], String.valueOf(left), String.valueOf(left),
                r[7], r[1], r[8], number(r[9]), kb[0], kb[1], kb[2], r[10], r[7], number(r[3]));
    }

    // ---- dashboard, routes ------------------------------------------------------------------

    /** GetDashBoardInfo: clustered#orphan#four "label,total,used" bars (DashboardFragment.handleDashboardResponse). */
    private String dashboard(Map<String, String> p, Map<String, byte[]> f) throws SQLException {
        String org = org(p);
        s.ensure("incident", "incidentStatus");
        String routes = count("SELECT COUNT(*) FROM route t WHERE t.orgId = ?", org);
        String clustered = count("SELECT COUNT(*) FROM route t WHERE t.orgId = ? AND EXISTS (SELECT 1 FROM route_cluster rc WHERE rc.routId = "
                + ROUTE_KEY + ")", org);
        String cabled = count("SELECT COUNT(*) FROM route t WHERE t.orgId = ? AND EXISTS (SELECT 1 FROM cable c WHERE c.routeId = "
                + ROUTE_KEY + ")", org);
        String junctions = count("SELECT COUNT(*) FROM junction WHERE orgId = ?", org);
        String onRoutes = count("SELECT COUNT(*) FROM junction WHERE orgId = ? AND routes <> ''", org);
        String incidents = count("SELECT COUNT(*) FROM incident WHERE orgId = ?", org);
        String resolved = count("SELECT COUNT(*) FROM incident WHERE orgId = ? AND incidentStatus = 'Resolved'", org);
        String users = count("SELECT COUNT(*) FROM users WHERE orgId = ?", org);
        String signedIn = count("SELECT COUNT(*) FROM users WHERE orgId = ? AND sessionId <> ''", org);
        int orphan = Integer.parseInt(routes) - Integer.parseInt(clustered);
        return String.join("#", clustered, String.valueOf(orphan), "Routes," + routes + "," + cabled,
                "Junctions," + junctions + "," + onRoutes, "Incidents," + incidents + "," + resolved,
                "Users," + users + "," + signedIn);
    }

    /**
     * GetRouteDetails: header &#& points "seq#lat#lng#km" joined by "&&" (MapFragment.onRouteResponse);
     * "2" when the session sent is not the user's current one.
     */
    private String routeDetails(Map<String, String> p, Map<String, byte[]> f) throws SQLException {
        String loginId = p.getOrDefault("loginId", "");
        if (!loginId.isEmpty() && p.containsKey("sessionId")) {
            String current = s.one(null, "SELECT sessionId FROM users WHERE loginName = ?", loginId);
            if (current != null && !current.equals(p.get("sessionId"))) return "2";
        }
        List<String[]> head = s.select("route", ROUTE_HEAD, "CAST(t.routeId AS VARCHAR) = ? AND t.orgId = ?",
                p.getOrDefault("routeId", "").trim(), org(p));
        if (head.isEmpty()) return "0";
        List<String[]> points = s.rows("SELECT seq, x, y, dist FROM route_point WHERE routeId = ? ORDER BY pointId", head.get(0)[9]);
        String reply = String.join("#", head.get(0));
        return points.isEmpty() ? reply : reply + "&#&" + Store.records(points);
    }

    /** GetAllNearByRoutes: ids of the routes with a point within radius (degrees) of xcode/ycode, joined by "#". */
    private String nearbyRoutes(Map<String, String> p, Map<String, byte[]> f) throws SQLException {
        double x = Double.parseDouble(p.get("xcode")), y = Double.parseDouble(p.get("ycode")), r = Double.parseDouble(p.get("radius"));
        List<String[]> rows = s.rows("SELECT DISTINCT t.routeId FROM route t JOIN route_point pt ON pt.routeId = " + ROUTE_KEY
                + " WHERE t.orgId = ? AND pt.x <> '' AND pt.y <> '' AND ABS(CAST(pt.x AS DOUBLE) - ?) <= ?"
                + " AND ABS(CAST(pt.y AS DOUBLE) - ?) <= ? ORDER BY t.routeId", org(p), x, r, y, r);
        if (rows.isEmpty()) return "0";
        List<String> ids = new ArrayList<>();
        for (String[] row : rows) ids.add(row[0]);
        return String.join("#", ids);
    }

    /** SetOrphanRoute1: routeId 0 makes the route; flag 1 re-shapes it; vertices "(n,lat,lng,km),..." are appended. */
    private String saveRoute(Map<String, String> p, Map<String, byte[]> f) throws SQLException {
        String id = p.getOrDefault("routeId", "0").trim();
        Map<String, String> fields = new LinkedHashMap<>();
        for (String k : new String[]{"orgId", "routeCode", "routeName", "remarks", "loginId"}) fields.put(k, p.getOrDefault(k, ""));
        if (id.isEmpty() || id.equals("0")) {
            fields.put("createdOn", now());
            id = String.valueOf(s.insert("route", fields));
        } else {
            if (s.one(null, "SELECT routeId FROM route WHERE CAST(routeId AS VARCHAR) = ? AND orgId = ?", id, org(p)) == null) return "0";
            if ("1".equals(p.get("flag"))) {
                s.exec("DELETE FROM route_point WHERE routeId = ?", id);
                s.update("route", id, fields);
            }
        }
        String v = p.getOrDefault("vertices", "");
        for (String tuple : v.split("\\)\\s*,?\\s*\\(?")) {
            String[] n = tuple.replace("(", "").replace(")", "").split(",");
            if (n.length >= 4) s.insert("route_point", "routeId", id, "seq", n[0].trim(), "x", n[1].trim(), "y", n[2].trim(), "dist", n[3].trim());
        }
        return id;
    }

    /**
     * SetSplitRoutes: the points from the index-th (1-based) on become a new route with the code,
     * name and remarks sent; the route keeps its points up to that one, which both share (junction=1 puts a junction there).
     */
    private String splitRoute(Map<String, String> p, Map<String, byte[]> f) throws SQLException {
        String id = p.getOrDefault("routeId", "").trim();
        int index = Integer.parseInt(p.getOrDefault("index", "0").trim());
        if (s.one(null, "SELECT routeId FROM route WHERE CAST(routeId AS VARCHAR) = ? AND orgId = ?", id, org(p)) == null) return "0";
        List<String[]> points = s.rows("SELECT pointId, seq, x, y, dist FROM route_point WHERE routeId = ? ORDER BY pointId", id);
        if (index < 1 || index >= points.size()) return "0";
        Map<String, String> route = new LinkedHashMap<>();
        for (String k : new String[]{"orgId", "routeCode", "routeName", "remarks", "loginId"}) route.put(k, p.getOrDefault(k, ""));
        route.put("createdOn", now());
        String newId = String.valueOf(s.insert("route", route));
        for (int i = index - 1; i < points.size(); i++) {
            String[] pt = points.get(i);
            s.insert("route_point", "routeId", newId, "seq", String.valueOf(i - index + 2), "x", pt[2], "y", pt[3],
                    "dist", i == index - 1 ? "0" : pt[4]);
            if (i >= index) s.exec("DELETE FROM route_point WHERE pointId = ?", pt[0]);
        }
        // "Add a junction at the split": a plain junction named by the new route's code, on both routes
        if (p.getOrDefault("junction", "0").trim().equals("1")) s.insert("junction", "orgId", org(p), "jnName", route.get("routeCode"),
                "jnType", "1", "endConnection", "0", "location", "", "description", "", "contactNo", "", "routes", "(" + id + "," + newId + ")",
                "x", points.get(index - 1)[2], "y", points.get(index - 1)[3], "loginId", route.get("loginId"), "createdOn", now());
        return newId;
    }

    // ---- shared shapes ----------------------------------------------------------------------

    /** Records of an organisation whose route (given by routeExpr) is in the comma list routeId. */
    private String byRoutes(String table, String[] fields, String routeExpr, Map<String, String> p) throws SQLException {
        Set<String> ids = ids(p.get("routeId"));
        if (ids.isEmpty()) return "0";
        List<Object> args = new ArrayList<>();
        args.add(org(p));
        args.addAll(ids);
        return Store.records(s.select(table, fields, "t.orgId = ? AND " + routeExpr + " IN (" + marks(ids) + ")", args.toArray()));
    }

    /** One "?" a value of an IN list. */
    private static String marks(Set<String> ids) {
        return String.join(",", java.util.Collections.nCopies(ids.size(), "?"));
    }

    private void one(String endpoint, String table, String[] fields, String idParam) {
        map.put(endpoint, (p, f) -> Store.records(s.select(table, fields, "t.orgId = ? AND CAST(t." + Store.q(Store.ID.get(table))
                + " AS VARCHAR) = ?", org(p), p.getOrDefault(idParam, "").trim())));
    }

    /**
     * Sets the fields sent on the record named by the table's id parameter (of the organisation
     * sent, when one is); "1" when a record changed.
     */
    private String update(String table, Map<String, String> p) throws SQLException {
        String idCol = Store.ID.get(table);
        String id = p.getOrDefault(idCol, "").trim();
        s.ensure(table, "orgId");
        if (id.isEmpty() || s.one(null, "SELECT 1 FROM " + Store.q(table) + " WHERE CAST(" + Store.q(idCol) + " AS VARCHAR) = ?"
                + (p.containsKey("orgId") ? " AND orgId = ?" : " AND ? = ''"), id, org(p)) == null) return "0";
        Map<String, String> fields = new LinkedHashMap<>(p);
        fields.remove(idCol);
        fields.remove("sessionId");
        if (table.equals("org")) fields.keySet().removeIf(k -> LICENCE.stream().anyMatch(k::equalsIgnoreCase));
        fields.put("updatedOn", now());
        return s.update(table, id, fields) > 0 ? "1" : "0";
    }

    private String remove(String table, Map<String, String> p) throws SQLException {
        String idCol = Store.ID.get(table);
        s.ensure(table, "orgId");
        int n = s.exec("DELETE FROM " + Store.q(table) + " WHERE CAST(" + Store.q(idCol) + " AS VARCHAR) = ?"
                + (p.containsKey("orgId") ? " AND orgId = ?" : " AND ? = ''"), p.getOrDefault(idCol, "").trim(), org(p));
        return n > 0 ? "1" : "0";
    }

    /** Stores the uploaded file "my_file" under its folder and returns its name. */
    private String upload(String folder, Map<String, String> p, Map<String, byte[]> files) throws SQLException {
        byte[] data = files.get("my_file");
        String name = p.get("my_file");
        if (data == null || name == null || name.isEmpty()) return "0";
        name = name.substring(name.lastIndexOf('/') + 1);
        if (folder.equals("profiles")) name = p.getOrDefault("orgId", "0") + ".png";
        if (folder.equals("bcast")) name = "bcast.png";
        s.exec("INSERT INTO media (folder, fileName, data) VALUES (?, ?, ?)", folder, name, data);
        // a device photo's reply is its path on the server, which UploadTask cuts after "/data/"
        return folder.equals("data") ? "/home/examplevendor/webapps/data/" + name : name;
    }

    // ---- helpers ----------------------------------------------------------------------------

    private String[] user(String loginName) throws SQLException {
        if (loginName == null || loginName.isEmpty()) return null;
        List<String[]> r = s.select("users", new String[]{"userId"}, "LOWER(t.loginName) = LOWER(?)", loginName);
        return r.isEmpty() ? null : r.get(0);
    }

    /** Whether the organisation orgId was made by the master organisation masterOrgId. */
    private boolean ofMaster(Map<String, String> p) throws SQLException {
        s.ensure("org", "masterOrgId");
        return s.one(null, "SELECT orgId FROM org WHERE CAST(orgId AS VARCHAR) = ? AND masterOrgId = ?", org(p),
                p.getOrDefault("masterOrgId", "").trim()) != null;
    }

    /** Keeps one drawing row per junction; sets the parts sent. */
    private String drawing(Map<String, String> p, String... cols) throws SQLException {
        String jn = p.getOrDefault("jnId", "").trim();
        if (jn.isEmpty()) return "0";
        Map<String, String> fields = new LinkedHashMap<>();
        for (String c : cols) if (p.containsKey(c)) fields.put(c, p.get(c));
        fields.put("loginId", p.getOrDefault("loginId", ""));
        fields.put("updatedOn", now());
        s.ensure("jn_drawing", "jnId");
        String id = s.one(null, "SELECT drawingId FROM jn_drawing WHERE jnId = ? AND orgId = ?", jn, org(p));
        if (id == null) {
            fields.put("orgId", org(p));
            fields.put("jnId", jn);
            return String.valueOf(s.insert("jn_drawing", fields));
        }
        s.update("jn_drawing", id, fields);
        return id;
    }

    private String drawingPart(Map<String, String> p, String col) throws SQLException {
        s.ensure("jn_drawing", "jnId", col);
        return s.one("null", "SELECT COALESCE(NULLIF(" + Store.q(col) + ", ''), 'null') FROM jn_drawing WHERE jnId = ? AND orgId = ?",
                p.getOrDefault("jnId", "").trim(), org(p));
    }

    private String ndaData(String column, Map<String, String> p, boolean append) throws SQLException {
        s.ensure("nda", column);
        String id = p.getOrDefault("ndaId", "").trim(), data = p.getOrDefault(column, "");
        int n = s.exec("UPDATE nda SET " + Store.q(column) + " = " + (append ? Store.q(column) + " || ?" : "?")
                + " WHERE CAST(ndaId AS VARCHAR) = ? AND orgId = ?", data, id, org(p));
        return n > 0 ? "1" : "0";
    }

    /** Sign-ins of the organisation's users in the date range sent: date#login#country. */
    private List<String[]> logins(Map<String, String> p) throws SQLException {
        s.ensure("login_log", "loginId", "country", "mode", "createdOn");
        return inRange(s.rows("SELECT l.createdOn, l.loginId, l.country FROM login_log l WHERE l.mode <> '2' AND LOWER(l.loginId) IN"
                + " (SELECT LOWER(u.loginName) FROM users u WHERE u.orgId = ?) ORDER BY l.logId", org(p)), 0, p);
    }

    /** Records the organisation made in the date range sent: date#login#kind: name. */
    private List<String[]> activity(Map<String, String> p) throws SQLException {
        List<String[]> out = new ArrayList<>();
        for (String[] a : ACTIVITY)
            for (String[] r : s.select(a[0], new String[]{"createdOn", "loginId", a[1]}, "t.orgId = ?", org(p)))
                out.add(new String[]{r[0], r[1], a[0] + ": " + r[2]});
        return inRange(out, 0, p);
    }

    /** The rows whose date field (dd-MM-yyyy...) lies from fromDate to toDate, both included. */
    private static List<String[]> inRange(List<String[]> rows, int col, Map<String, String> p) {
        List<String[]> out = new ArrayList<>();
        try {
            LocalDate from = LocalDate.parse(p.getOrDefault("fromDate", "").trim(), DAY);
            LocalDate to = LocalDate.parse(p.getOrDefault("toDate", "").trim(), DAY);
            for (String[] r : rows) {
                try {
                    LocalDate d = LocalDate.parse(r[col].substring(0, Math.min(10, r[col].length())), DAY);
                    if (!d.isBefore(from) && !d.isAfter(to)) out.add(r);
                } catch (RuntimeException ignored) {
                    // no readable date: not in any range
                }
            }
        } catch (RuntimeException e) {
            return rows; // no range sent: all of them
        }
        return out;
    }

    /** Junction rows (JUNCTION_ROW) whose splice drawing has a node of device devId (node field 14), on the routes given. */
    private List<String[]> junctionsWithDevice(Map<String, String> p, Set<String> routes) throws SQLException {
        s.ensure("jn_drawing", "jnId", "jnColors");
        String dev = p.getOrDefault("devId", "").trim();
        List<String[]> out = new ArrayList<>();
        for (String[] r : s.select("junction", JUNCTION_ROW, "t.orgId = ?", org(p))) {
            if (routes != null && ids(r[5]).stream().noneMatch(routes::contains)) continue;
            for (String node : s.one("", "SELECT jnColors FROM jn_drawing WHERE jnId = ? AND orgId = ? ORDER BY drawingId DESC LIMIT 1",
                    r[0], org(p)).split("!")) {
                String[] n = node.split("@");
                if (n.length > 14 && n[14].equals(dev)) {
                    out.add(r);
                    break;
                }
            }
        }
        return out;
    }

    private static boolean flagged(String flags, int i) {
        return i < flags.length() && flags.charAt(i) == 'T';
    }

    /** Makes sure the table and columns exist before a plain query; returns the query argument. */
    private String ensured(String table, String arg, String... cols) throws SQLException {
        s.ensure(table, cols);
        return arg;
    }

    private String count(String sql, Object... args) throws SQLException {
        return s.one("0", sql.replaceFirst("COUNT\\(\\*\\)", "CAST(COUNT(*) AS VARCHAR)"), args);
    }

    static String org(Map<String, String> p) {
        return p.getOrDefault("orgId", "").trim();
    }

    private static Set<String> ids(String csv) {
        Set<String> out = new LinkedHashSet<>();
        if (csv == null) return out;
        for (String id : csv.split("[,#()]")) if (!id.trim().isEmpty()) out.add(id.trim());
        return out;
    }

    /** The parameters as sent, less the session and the table's id (the store's own), with the server's time of receipt. */
    private static Map<String, String> stamped(String table, Map<String, String> p) {
        Map<String, String> row = new LinkedHashMap<>(p);
        row.keySet().removeIf(k -> k.equalsIgnoreCase(Store.ID.get(table)));
        row.remove("sessionId");
        row.put("createdOn", now());
        return row;
    }

    private static String number(String v) {
        return v.trim().matches("-?\\d+") ? v.trim() : "0";
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }
}
