// Stand-in for the app's backend server: its store, an embedded H2 database with one table per record kind.
package backend;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Tables are made from what the app sends: each table has an identity column named after its kind
 * (route → routeId) and one text column per field name, added the first time a field is written or
 * read. Column names are case-insensitive, so plain SQL can name them as the app spells them.
 */
public final class Store {
    private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    /** Table name → its identity column. */
    static final Map<String, String> ID = new LinkedHashMap<>();
    static {
        String[][] kinds = {
            {"app_version", "versionId"}, {"org", "orgId"}, {"users", "userId"}, {"user_type", "userTypeId"},
            {"package", "packageId"}, {"register_log", "registerId"}, {"forgot_password", "requestId"},
            {"login_log", "logId"}, {"api_call", "callId"}, {"cluster", "clusterId"}, {"route", "routeId"},
            {"route_point", "pointId"}, {"route_cluster", "linkId"}, {"cable", "routeCableId"}, {"cable_type", "cableTypeId"},
            {"cable_owner", "cableOwnerId"}, {"mso", "msoId"}, {"folder_file", "fileId"},
            {"patrol", "id"}, {"customer", "cusId"}, {"loss_setting", "settingId"}, {"video", "id"},
            {"network_design", "nId"}, {"nda", "ndaId"}, {"jn_drawing", "drawingId"},
            {"device", "deviceId"}, {"device_role", "linkId"},
            {"junction", "jnId"}, {"incident", "incidentId"}, {"incident_type", "incidentTypeId"},
            {"location_marker", "locationMarkerId"}, {"loop_marker", "loopId"}, {"patch_marker", "pmId"},
            {"wifi_marker", "wifiId"}, {"media", "mediaId"}, {"purchase_log", "purchaseId"},
            {"broadcast", "broadcastId"}, {"org_message", "messageId"}, {"dlr_allotment", "aId"}, {"ip_monitor", "mdid"},
            {"api_job", "eId"}, {"image_log", "imageLogId"}, {"help_url", "urlId"},
        };
        for (String[] k : kinds) ID.put(k[0], k[1]);
    }

    final Connection conn;

    Store(String url) throws SQLException {
        conn = DriverManager.getConnection(url, "sa", "");
    }

    static String q(String name) {
        if (!NAME.matcher(name).matches()) throw new IllegalArgumentException("bad name " + name);
        return "\"" + name + "\"";
    }

    /** Creates the table and any missing text columns. */
    synchronized void ensure(String table, Iterable<String> cols) throws SQLException {
        String id = ID.get(table);
        if (id == null) throw new IllegalArgumentException("no table " + table);
        try (Statement st = conn.createStatement()) {
            // Every record belongs to an organisation, so orgId is there from the start.
            st.execute("CREATE TABLE IF NOT EXISTS " + q(table) + " (" + q(id) + " BIGINT AUTO_INCREMENT PRIMARY KEY"
                    + (id.equals("orgId") ? ")" : ", " + q("orgId") + " VARCHAR DEFAULT '')"));
            for (String c : cols) {
                if (!c.equalsIgnoreCase(id) && !c.equalsIgnoreCase("orgId") && NAME.matcher(c).matches())
                    st.execute("ALTER TABLE " + q(table) + " ADD COLUMN IF NOT EXISTS " + q(c) + " VARCHAR DEFAULT ''");
            }
        }
    }

    void ensure(String table, String... cols) throws SQLException {
        ensure(table, List.of(cols));
    }

    /** Inserts a row of field values as given and returns its id (made by the store unless given). */
    public synchronized long insert(String table, Map<String, ?> row) throws SQLException {
        ensure(table, row.keySet());
        if (row.isEmpty()) {
            try (Statement st = conn.createStatement()) {
                st.executeUpdate("INSERT INTO " + q(table) + " DEFAULT VALUES", Statement.RETURN_GENERATED_KEYS);
                return key(st.getGeneratedKeys());
            }
        }
        StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
        for (String c : row.keySet()) {
            cols.append(cols.length() > 0 ? "," : "").append(q(c));
            marks.append(marks.length() > 0 ? "," : "").append("?");
        }
        try (PreparedStatement ps = conn.prepareStatement("INSERT INTO " + q(table) + " (" + cols + ") VALUES (" + marks + ")",
                Statement.RETURN_GENERATED_KEYS)) {
            bind(ps, new ArrayList<>(row.values()).toArray());
            ps.executeUpdate();
            long id = key(ps.getGeneratedKeys());
            for (Map.Entry<String, ?> e : row.entrySet()) {
                if (e.getKey().equalsIgnoreCase(ID.get(table)) && e.getValue() != null) {
                    // an id given by the caller: later ids continue after the highest one
                    id = Long.parseLong(e.getValue().toString().trim());
                    long next = Long.parseLong(one("0", "SELECT COALESCE(MAX(" + q(ID.get(table)) + "), 0) + 1 FROM " + q(table)));
                    exec("ALTER TABLE " + q(table) + " ALTER COLUMN " + q(ID.get(table)) + " RESTART WITH " + next);
                }
            }
            return id;
        }
    }

    /** insert("route", "routeName", "North", "orgId", 1, ...) */
    public long insert(String table, Object... keyValues) throws SQLException {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) row.put((String) keyValues[i], keyValues[i + 1]);
        return insert(table, row);
    }

    /** Sets the given fields on the row with this id; returns the number of rows changed. */
    public synchronized int update(String table, Object id, Map<String, ?> fields) throws SQLException {
        ensure(table, fields.keySet());
        if (fields.isEmpty()) return 0;
        StringBuilder set = new StringBuilder();
        for (String c : fields.keySet()) set.append(set.length() > 0 ? "," : "").append(q(c)).append("=?");
        List<Object> args = new ArrayList<>(fields.values());
        args.add(id);
        return exec("UPDATE " + q(table) + " SET " + set + " WHERE " + q(ID.get(table)) + "=?", args.toArray());
    }

    public synchronized int exec(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, args);
            return ps.executeUpdate();
        }
    }

    /** Runs a query; each row comes back as text, SQL NULL as "". */
    public synchronized List<String[]> rows(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, args);
            try (ResultSet rs = ps.executeQuery()) {
                int n = rs.getMetaData().getColumnCount();
                List<String[]> out = new ArrayList<>();
                while (rs.next()) {
                    String[] r = new String[n];
                    for (int i = 0; i < n; i++) {
                        String v = rs.getString(i + 1);
                        r[i] = v == null ? "" : v;
                    }
                    out.add(r);
                }
                return out;
            }
        }
    }

    /** First column of the first row, or def. */
    public String one(String def, String sql, Object... args) throws SQLException {
        List<String[]> r = rows(sql, args);
        return r.isEmpty() ? def : r.get(0)[0];
    }

    /**
     * SELECT of the given fields in reply order. A plain name is a column of the table (made if
     * missing); anything else (a sub-select, a CASE, '') is taken as an SQL expression.
     */
    public List<String[]> select(String table, String[] fields, String where, Object... args) throws SQLException {
        List<String> cols = new ArrayList<>();
        StringBuilder sel = new StringBuilder();
        for (String f : fields) {
            boolean plain = NAME.matcher(f).matches();
            if (plain) cols.add(f);
            sel.append(sel.length() > 0 ? "," : "").append(plain ? "t." + q(f) : f);
        }
        ensure(table, cols);
        return rows("SELECT " + sel + " FROM " + q(table) + " t" + (where == null ? "" : " WHERE " + where)
                + " ORDER BY t." + q(ID.get(table)), args);
    }

    /** Records joined the way the app splits them: fields on "#", records on "&&"; "0" for none. */
    static String records(List<String[]> rows) {
        if (rows.isEmpty()) return "0";
        StringBuilder sb = new StringBuilder();
        for (String[] r : rows) {
            if (sb.length() > 0) sb.append("&&");
            sb.append(String.join("#", r));
        }
        return sb.toString();
    }

    private static long key(ResultSet keys) throws SQLException {
        try (keys) {
            return keys.next() ? keys.getLong(1) : 0;
        }
    }

    private static void bind(PreparedStatement ps, Object[] args) throws SQLException {
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            if (a instanceof byte[]) ps.setBytes(i + 1, (byte[]) a);
            else ps.setObject(i + 1, a == null ? null : a instanceof Number ? a : a.toString());
        }
    }
}
