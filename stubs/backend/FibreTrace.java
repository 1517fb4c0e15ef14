// Stand-in for the app's backend server: fibre tracking through the junctions' splice drawings (GetFibberTracking, GetFiberTrackingLoss).
package backend;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A fibre is a core of a cable; a cable runs along its route between the junctions on that route.
 * Inside a junction the splice drawing's traceData (DrawingActivity.saveJunction, SetJnConnectionsPost)
 * joins node slots: entries "startNode,childNode,startAdd,childAdd,startSlot,childSlot,startColour,
 * childColour,startId,childId,startPic,childPic" joined by "@", where add 1 marks a cable node whose id
 * is the routeCableId and its slot is the n-th used core of the cable's colorCodes. The trace walks a
 * core along its cable to the next junction whose drawing holds it, crosses the drawing to the slot it
 * is spliced to (through a device: the same slot, else every other connection of the device) and goes on.
 */
final class FibreTrace {
    /** Core colours in the order of the cables' colorCodes (the app's R.array.Shades, MapFragment.colorForName). */
    static final String[] SHADES = {"Blue", "Orange", "Green", "Brown", "Slate", "White", "Red", "Black", "Yellow", "Violet",
            "Rose", "Aqua"};
    /** The same colours as the app draws them (R.array.colors), which the fibres' colour parameters may carry. */
    static final int[] COLOURS = {0xFF0A54C8, 0xFFEF9300, 0xFF1CA800, 0xFF975C1D, 0xFF898989, 0xFFEFEFEF, 0xFFF24536,
            0xFF000000, 0xFFFFEC1D, 0xFF8F0162, 0xFFFB4AFE, 0xFF00E5FF};

    /** One end of a drawing connection: node number, slot, kind (1 a cable) and id. */
    private record End(String node, String slot, String add, String id) {}

    /** A connection and which of its ends (0 start, 1 child) is the one matched. */
    private record Hop(String[] e, int side) {}

    /** A junction reached, with the km and dB summed up to it and the leg (cable walked) that reached it. */
    private record Stop(String jnId, String name, double km, double db, int leg) {}

    private final class Walk {
        final String org;
        final double perKm, perJn;
        final List<String[]> points = new ArrayList<>();
        final List<String> cables = new ArrayList<>();
        /** Each cable walked in turn: its code and the core (0..11) followed on it. */
        final List<String[]> legs = new ArrayList<>();
        final List<Stop> stops = new ArrayList<>();
        final Set<String> seen = new HashSet<>();
        double km, db, firstKm;
        int core = -1, firstPoints;
        boolean fromRoute;

        Walk(String org, double perKm, double perJn) {
            this.org = org;
            this.perKm = perKm;
            this.perJn = perJn;
        }
    }

    private final Store s;

    FibreTrace(Store s) throws SQLException {
        this.s = s;
        s.ensure("jn_drawing", "jnId", "traceData");
        s.ensure("junction", "jnName", "routes", "x", "y");
        s.ensure("cable", "routeId", "cableCode", "colorCodes", "customLoss");
        s.ensure("route_point", "routeId", "x", "y", "dist");
        s.ensure("loss_setting", "cableLoss", "patchLoss");
    }

    /**
     * GetFibberTracking: the traced path in the shape MapFragment.drawRouteInViewMode reads (as
     * GetRouteDetails): header "colour#codes#title#orgId#junctions#cables#km#km#title#cableId#codes#
     * junctions#0#loginId" &#& points "seq#lat#lng#km" joined by "&&"; "0" when nothing is traced.
     */
    String path(Map<String, String> p) throws SQLException {
        List<Walk> walks = walks(p, 0, 0);
        if (walks == null) return "0";
        List<String[]> points = new ArrayList<>();
        List<String> codes = new ArrayList<>(), names = new ArrayList<>();
        double km = 0;
        int core = -1;
        for (int i = 0; i < walks.size(); i++) {
            Walk w = walks.get(i);
            List<String[]> pts = new ArrayList<>(w.points);
            if (i == 0 && walks.size() > 1) java.util.Collections.reverse(pts); // the first walk went the other way
            if (i == 1 && w.fromRoute) {
                pts = pts.subList(w.firstPoints, pts.size()); // both ways start with the same cable
                km -= w.firstKm;
            }
            points.addAll(pts);
            for (String c : w.cables) if (!codes.contains(c)) codes.add(c);
            for (Stop st : w.stops) names.add(st.name);
            km += w.km;
            if (core < 0) core = w.core;
        }
        if (points.isEmpty()) return "0";
        String kmText = String.valueOf(Math.round(km * 1000) / 1000.0), codeText = String.join(",", codes);
        String title = (core >= 0 ? SHADES[core] : "") + " " + codeText;
        StringBuilder sb = new StringBuilder(String.join("#", core >= 0 ? SHADES[core] : "", codeText, title.trim(), Endpoints.org(p),
                String.join(" > ", names), String.valueOf(codes.size()), kmText, kmText, title.trim(),
                p.getOrDefault("cableId", "").trim(), codeText, String.join(" > ", names), "0", p.getOrDefault("loginId", "")));
        sb.append("&#&");
        for (int i = 0; i < points.size(); i++) {
            if (i > 0) sb.append("&&");
            sb.append(i + 1).append('#').append(points.get(i)[0]).append('#').append(points.get(i)[1]).append('#').append(points.get(i)[2]);
        }
        return sb.toString();
    }

    /**
     * GetFiberTrackingLoss: walks the same fibre, adding lossFactor dB per km (the stored cableLoss
     * when none is sent; a cable's own customLoss where it has one) and the stored patchLoss at each
     * junction, and names the junction where the sum first reaches loss: records joined by "&&", one
     * per direction, "jnId@fibre in@fibre out" for MapFragment.addMarkers (which pins the junction
     * marker of that id) and ViewFibreTrackingMarker (each fibre "cable#colour#core#dB#km#end": the
     * cable code, its core's colour and number, the dB summed, the km walked, end "1" where the fibre
     * ends at the junction, then the junction's name stands in); "0" when the budget is not used up.
     */
    String loss(Map<String, String> p) throws SQLException {
        double budget = num(p.get("loss"));
        List<String[]> set = s.rows("SELECT cableLoss, patchLoss FROM loss_setting WHERE orgId = ? ORDER BY settingId DESC LIMIT 1",
                Endpoints.org(p));
        double perKm = num(p.get("lossFactor"));
        if (perKm <= 0 && !set.isEmpty()) perKm = num(set.get(0)[0]);
        double perJn = set.isEmpty() ? 0 : num(set.get(0)[1]);
        List<Walk> walks = walks(p, perKm, perJn);
        if (walks == null || budget <= 0) return "0";
        List<String[]> out = new ArrayList<>();
        for (Walk w : walks) {
            for (Stop st : w.stops) {
                if (st.db >= budget) {
                    String km = String.valueOf(Math.round(st.km * 1000) / 1000.0), db = Math.round(st.db * 100) / 100.0 + " dB";
                    String[] in = w.legs.get(st.leg);
                    String[] on = st.leg + 1 < w.legs.size() ? w.legs.get(st.leg + 1) : null;
                    out.add(new String[]{st.jnId + "@" + fibre(in, db, km, "0") + "@"
                            + (on != null ? fibre(on, db, km, "0") : fibre(new String[]{st.name, in[1]}, "", km, "1"))});
                    break;
                }
            }
        }
        return Store.records(out);
    }

    private static String fibre(String[] leg, String db, String km, String end) {
        int core = (int) num(leg[1]);
        return String.join("#", leg[0], String.valueOf(core >= 0 ? COLOURS[core] : 0), String.valueOf(Math.max(core, 0)), db, km, end);
    }

    /** The cable's slot for the core sent (a core 0..11 or its colour): its place among the cores colorCodes marks T; "" for none. */
    private String slot(String org, String cable, String color) throws SQLException {
        String codes = s.one("", "SELECT colorCodes FROM cable WHERE CAST(routeCableId AS VARCHAR) = ? AND orgId = ?", cable, org);
        int core = (int) num(color);
        for (int i = 0; i < COLOURS.length; i++) if (COLOURS[i] == core) core = i; // a colour, not a core number
        return codes == null || core < 0 || core >= codes.length() || codes.charAt(core) != 'T' ? ""
                : String.valueOf(codes.substring(0, core).replace("F", "").length());
    }

    /**
     * The walks of one request: one, or two for direction 2 (both ways). From a route (jnId 0 or
     * missing) cableId and color (a core 0..11, or its colour) start it, dir 0 towards the route's first point and
     * 1 towards its last. From a junction's drawing (FibreTrackingFromJn) devNo and devTermId name
     * the node and slot, dir 0 the connections where that node is the child, 1 where it is the start.
     */
    private List<Walk> walks(Map<String, String> p, double perKm, double perJn) throws SQLException {
        String org = Endpoints.org(p), cable = p.getOrDefault("cableId", "").trim(), jn = p.getOrDefault("jnId", "0").trim();
        int dir = (int) num(p.getOrDefault("dir", "2"));
        List<Walk> walks = new ArrayList<>();
        for (int d : dir == 2 ? new int[]{0, 1} : new int[]{dir}) {
            Walk w = new Walk(org, perKm, perJn);
            if (jn.isEmpty() || jn.equals("0")) {
                String slot = slot(org, cable, p.get("color"));
                if (slot.isEmpty()) return null;
                w.fromRoute = true;
                cable(w, cable, slot, null, d);
            } else {
                List<String[]> entries = entries(org, jn);
                String node = p.getOrDefault("devNo", "0").trim(), slot = p.getOrDefault("devTermId", "0").trim();
                boolean cableMode = "1".equals(p.get("devType")) && !cable.isEmpty();
                if (cableMode) {
                    node = slot = "";
                    // a cable of the drawing: its slot is the one whose colour was chosen
                    for (String[] e : entries) {
                        for (int side = 0; side < 2; side++) {
                            End end = end(e, side);
                            if (end.add.equals("1") && end.id.equals(cable) && e[6 + side].equals(p.getOrDefault("color", ""))) {
                                node = end.node;
                                slot = end.slot;
                            }
                        }
                    }
                    if (slot.isEmpty()) slot = slot(org, cable, p.get("color")); // a colour the drawing does not splice, as from a route
                    if (d == 1) {
                        cable(w, cable, slot, jn, -1);
                        walks.add(w);
                        continue;
                    }
                }
                for (String[] e : entries) {
                    for (int side = 0; side < 2; side++) {
                        End end = end(e, side);
                        if (end.node.equals(node) && end.slot.equals(slot) && (cableMode || d == (side == 0 ? 1 : 0)))
                            follow(w, end(e, 1 - side), jn, entries, e);
                    }
                }
            }
            walks.add(w);
        }
        return walks;
    }

    /** Goes on from the end a connection leads to inside junction jn. */
    private void follow(Walk w, End to, String jn, List<String[]> entries, String[] via) throws SQLException {
        if (!w.seen.add(jn + "/" + to.node + "/" + to.slot) || w.seen.size() > 500) return;
        if (to.add.equals("1")) {
            cable(w, to.id, to.slot, jn, -1);
            return;
        }
        // a device: the connections on the same slot, else all its other connections
        List<Hop> same = new ArrayList<>(), other = new ArrayList<>();
        for (String[] e : entries) {
            for (int side = 0; side < 2 && e != via; side++) {
                End end = end(e, side);
                if (end.node.equals(to.node)) (end.slot.equals(to.slot) ? same : other).add(new Hop(e, side));
            }
        }
        for (Hop h : same.isEmpty() ? other : same) follow(w, end(h.e, 1 - h.side), jn, entries, h.e);
    }

    /**
     * Walks a core of a cable from junction from (null: from the route's end, dir 0 or 1) to the
     * nearest other junction on its route whose drawing holds that cable, then across that drawing.
     */
    private void cable(Walk w, String cableId, String slot, String from, int dir) throws SQLException {
        if (!w.seen.add("c/" + cableId + "/" + slot + "/" + from)) return;
        List<String[]> c = s.rows("SELECT routeId, cableCode, colorCodes, customLoss FROM cable WHERE CAST(routeCableId AS VARCHAR) = ?"
                + " AND orgId = ?", cableId, w.org);
        if (c.isEmpty()) return;
        String route = c.get(0)[0];
        w.cables.add(c.get(0)[1]);
        if (w.core < 0) w.core = core(c.get(0)[2], slot);
        w.legs.add(new String[]{c.get(0)[1], String.valueOf(core(c.get(0)[2], slot))});
        double perKm = num(c.get(0)[3]) > 0 ? num(c.get(0)[3]) : w.perKm;
        List<String[]> pts = s.rows("SELECT x, y, dist FROM route_point WHERE routeId = ? ORDER BY pointId", route);
        if (pts.isEmpty()) return;
        // junctions on the route whose drawing holds this cable, with the nearest route point
        Map<String, Integer> pos = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (String[] j : s.rows("SELECT CAST(jnId AS VARCHAR), jnName, routes, x, y FROM junction WHERE orgId = ? ORDER BY jnId", w.org)) {
            if (j[0].equals(from) || java.util.Arrays.stream(j[2].split("[,#]")).noneMatch(r -> r.trim().equals(route))) continue;
            boolean holds = false;
            for (String[] e : entries(w.org, j[0])) holds |= isCable(end(e, 0), cableId) || isCable(end(e, 1), cableId);
            if (!holds) continue;
            pos.put(j[0], nearest(pts, num(j[3]), num(j[4])));
            names.put(j[0], j[1]);
        }
        int start, target = -1;
        String next = null;
        if (from == null) {
            start = dir == 0 ? pts.size() - 1 : 0;
            for (Map.Entry<String, Integer> e : pos.entrySet())
                if ((dir == 0 ? e.getValue() < start : e.getValue() > start) && (next == null || (dir == 0 ? e.getValue() > target : e.getValue() < target))) {
                    next = e.getKey();
                    target = e.getValue();
                }
        } else {
            String[] f = s.rows("SELECT x, y FROM junction WHERE CAST(jnId AS VARCHAR) = ?", from).stream().findFirst().orElse(null);
            start = f == null ? 0 : nearest(pts, num(f[0]), num(f[1]));
            for (Map.Entry<String, Integer> e : pos.entrySet())
                if (next == null || Math.abs(e.getValue() - start) < Math.abs(target - start)) {
                    next = e.getKey();
                    target = e.getValue();
                }
        }
        if (next == null) target = start < pts.size() / 2.0 ? pts.size() - 1 : 0; // the fibre ends with the cable
        int step = target >= start ? 1 : -1;
        for (int i = start; ; i += step) {
            w.points.add(pts.get(i));
            if (i != start) {
                double km = num(pts.get(step > 0 ? i : i + 1)[2]);
                w.km += km;
                w.db += km * perKm;
            }
            if (i == target) break;
        }
        if (w.cables.size() == 1) {
            w.firstPoints = w.points.size();
            w.firstKm = w.km;
        }
        if (next == null) return;
        w.db += w.perJn;
        w.stops.add(new Stop(next, names.get(next), w.km, w.db, w.legs.size() - 1));
        List<String[]> entries = entries(w.org, next);
        for (String[] e : entries) {
            for (int side = 0; side < 2; side++) {
                End end = end(e, side);
                if (isCable(end, cableId) && end.slot.equals(slot)) follow(w, end(e, 1 - side), next, entries, e);
            }
        }
    }

    /** The connections of a junction's stored drawing (12 comma fields each). */
    private List<String[]> entries(String org, String jn) throws SQLException {
        List<String[]> out = new ArrayList<>();
        String trace = s.one("", "SELECT traceData FROM jn_drawing WHERE jnId = ? AND orgId = ? ORDER BY drawingId DESC LIMIT 1", jn, org);
        for (String e : trace.split("@")) {
            String[] f = e.split(",", -1);
            if (f.length >= 12) out.add(f);
        }
        return out;
    }

    private static End end(String[] e, int side) {
        return new End(e[side].trim(), e[4 + side].trim(), e[2 + side].trim(), e[8 + side].trim());
    }

    private static boolean isCable(End end, String cableId) {
        return end.add.equals("1") && end.id.equals(cableId);
    }

    /** Core index (0..11) of the slot-th used core of colorCodes, or -1. */
    private static int core(String colorCodes, String slot) {
        int n = (int) num(slot);
        for (int i = 0; i < colorCodes.length() && i < SHADES.length; i++)
            if (colorCodes.charAt(i) == 'T' && n-- == 0) return i;
        return -1;
    }

    private static int nearest(List<String[]> pts, double x, double y) {
        int best = 0;
        double bestD = Double.MAX_VALUE;
        for (int i = 0; i < pts.size(); i++) {
            double dx = num(pts.get(i)[0]) - x, dy = num(pts.get(i)[1]) - y, d = dx * dx + dy * dy;
            if (d < bestD) {
                bestD = d;
                best = i;
            }
        }
        return best;
    }

    static double num(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
