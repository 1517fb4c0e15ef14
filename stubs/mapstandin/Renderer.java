// Stand-in for the Google Maps renderer of Google Play services, which can't run here: the other
// side of the Maps client's delegate interfaces (ICreator, IMapViewDelegate, IGoogleMapDelegate,
// the marker, polyline and circle delegates, camera and bitmap factories). It keeps what the app
// gives it in memory, shows a plain view in place of map tiles and calls the app's listeners back.
package mapstandin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Binder;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

public class Renderer extends Binder {
    /** Maps the renderer has made, the newest last. */
    public static final List<StandInMap> maps = new ArrayList<>();

    private static final String PACKAGE = "com.google.android.gms.maps.internal.";
    private static final String MODEL = "com.google.android.gms.internal.maps.";
    // Obfuscated delegate methods: name:property reads it, name:property= writes it, #op acts.
    static final String MARKER = "zzd:alpha zze:rotation zzf:zIndex zzg:#hash zzi:tag zzj:position zzk:#id"
            + " zzl:snippet zzm:title zzn:#hide zzo:#remove zzp:alpha= zzq:anchor= zzr:draggable= zzs:flat="
            + " zzt:icon= zzv:infoWindowAnchor= zzw:position= zzx:rotation= zzy:snippet= zzz:tag= zzA:title="
            + " zzB:visible= zzC:zIndex= zzD:#show zzE:#equals zzF:draggable zzG:flat zzH:infoWindowShown zzI:visible";
    static final String POLYLINE = "zzd:width zze:zIndex zzf:color zzg:jointType zzh:#hash zzi:tag zzj:endCap"
            + " zzk:startCap zzl:#id zzm:pattern zzn:points zzo:spans zzp:#remove zzq:clickable= zzr:color="
            + " zzs:endCap= zzt:geodesic= zzu:jointType= zzv:pattern= zzw:points= zzx:spans= zzy:startCap="
            + " zzz:tag= zzA:visible= zzB:width= zzC:zIndex= zzD:#equals zzE:clickable zzF:geodesic zzG:visible";
    static final String CIRCLE = "zzd:radius zze:strokeWidth zzf:zIndex zzg:fillColor zzh:strokeColor zzi:#hash"
            + " zzj:tag zzk:center zzl:#id zzm:strokePattern zzn:#remove zzo:center= zzp:clickable="
            + " zzq:fillColor= zzr:radius= zzs:strokeColor= zzt:strokePattern= zzu:strokeWidth= zzv:tag="
            + " zzw:visible= zzx:zIndex= zzy:#equals zzz:clickable zzA:visible";

    private final IInterface creator = Delegate.of(PACKAGE + "zzf", (self, name, args) -> {
        switch (name) {
            case "zzd": // renderer type: legacy
                return 1;
            case "zze":
                return Delegate.of(PACKAGE + "ICameraUpdateFactoryDelegate", (d, op, a) -> cameraUpdate(op, a)).proxy;
            case "zzj": // bitmap descriptors carry what they were made from
                return Delegate.of(MODEL + "zzi", (d, op, a) ->
                        ObjectWrapper.wrap(a == null || a.length == 0 ? "default" : a[0])).proxy;
            case "zzg": {
                StandInMap map = new StandInMap(ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                maps.add(map);
                return map.view.proxy;
            }
            default:
                return null;
        }
    }).proxy;

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return creator;
    }

    static IObjectWrapper cameraUpdate(String name, Object[] a) {
        UnaryOperator<CameraPosition> update;
        switch (name) {
            case "newLatLng":
                update = c -> new CameraPosition((LatLng) a[0], c.zoom, c.tilt, c.bearing);
                break;
            case "newLatLngZoom":
                update = c -> new CameraPosition((LatLng) a[0], (Float) a[1], c.tilt, c.bearing);
                break;
            case "newCameraPosition":
                update = c -> (CameraPosition) a[0];
                break;
            case "newLatLngBounds":
            case "newLatLngBoundsWithSize":
                // In this stub, newLatLngBounds only moves the target to the centre of the bounds
                // and keeps the current zoom, unlike the Maps SDK, which also picks the largest
                // zoom that fits the bounds in the view.
                update = c -> new CameraPosition(((LatLngBounds) a[0]).getCenter(), c.zoom, c.tilt, c.bearing);
                break;
            case "zoomIn":
                // In this stub, zoomIn and zoomOut are not held within getMinZoomLevel and
                // getMaxZoomLevel, so zooming in from 21 gives 22; the Maps SDK keeps the camera
                // zoom within those limits.
                update = c -> new CameraPosition(c.target, c.zoom + 1, c.tilt, c.bearing);
                break;
            case "zoomOut":
                update = c -> new CameraPosition(c.target, c.zoom - 1, c.tilt, c.bearing);
                break;
            case "zoomTo":
                update = c -> new CameraPosition(c.target, (Float) a[0], c.tilt, c.bearing);
                break;
            case "zoomBy":
            case "zoomByWithFocus":
                // In this stub, zoomByWithFocus leaves the target where it is, unlike the Maps
                // SDK, which shifts the target so that the focus point stays at the same place on
                // screen.
                update = c -> new CameraPosition(c.target, c.zoom + (Float) a[0], c.tilt, c.bearing);
                break;
            default: // scrollBy: there are no pixels to scroll
                update = c -> c;
        }
        return ObjectWrapper.wrap(update);
    }

    /** A delegate object: a Binder whose local interface is a proxy routed to one handler. */
    static final class Delegate extends Binder implements InvocationHandler {
        interface Handler {
            Object call(Delegate self, String name, Object[] args) throws Exception;
        }

        final Map<String, Object> props = new HashMap<>();
        final Handler handler;
        IInterface proxy;

        private Delegate(Handler handler) {
            this.handler = handler;
        }

        static Delegate of(String type, Handler handler) {
            Delegate d = new Delegate(handler);
            try {
                Class<?> c = Class.forName(type);
                d.proxy = (IInterface) Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, d);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return d;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return proxy;
        }

        @Override
        public Object invoke(Object p, Method method, Object[] args) throws Throwable {
            switch (method.getName()) {
                case "asBinder":
                    return this;
                case "hashCode":
                    return System.identityHashCode(p);
                case "equals":
                    return p == args[0];
                case "toString":
                    return "stand-in " + method.getDeclaringClass().getSimpleName() + props;
                default:
                    Object result = handler.call(this, method.getName(), args);
                    return result != null ? result : defaultOf(method.getReturnType());
            }
        }

        static Object defaultOf(Class<?> type) {
            if (type == boolean.class) return false;
            if (type == int.class) return 0;
            if (type == float.class) return 0f;
            if (type == double.class) return 0d;
            return null;
        }

        /** Reads or writes the property that table names for the called method. */
        Object property(String table, String name, Object[] args) {
            int at = table.indexOf(name + ":");
            if (at < 0) return null;
            String entry = table.substring(at + name.length() + 1).split(" ")[0];
            if (entry.endsWith("=")) {
                props.put(entry.substring(0, entry.length() - 1), args.length == 1 ? args[0] : args);
                return null;
            }
            return props.get(entry);
        }
    }

    /** One map: its view, its delegate, the shapes on it, its camera and listeners. */
    public static final class StandInMap {
        public final List<Shape> shapes = new ArrayList<>();
        public final Map<String, Object> listeners = new HashMap<>();
        public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
        public int mapType = 1;
        public final FrameLayout frame;
        final Delegate view;
        final Delegate map;
        private final Delegate ui = Delegate.of(PACKAGE + "IUiSettingsDelegate", (d, name, a) -> {
            String key = name.replaceFirst("^(set|is)", "");
            if (name.startsWith("set")) d.props.put(key, a[0]);
            return d.props.get(key);
        });
        private final Delegate projection = Delegate.of(PACKAGE + "IProjectionDelegate", (d, name, a) -> {
            switch (name) {
                // In this stub, fromScreenLocation gives the camera target for every point, and
                // toScreenLocation falls to the default and gives (0, 0), unlike the Maps SDK,
                // which converts between screen pixels and coordinates.
                case "fromScreenLocation":
                    return camera.target;
                case "getVisibleRegion": {
                    LatLng t = camera.target;
                    // In this stub, the visible region is a square that reaches span degrees to
                    // each side of the target and ignores view size, tilt and bearing, unlike the
                    // Maps SDK; at zoom 2, span is 180 / 4 = 45, so a target of (0, 0) gives
                    // south-west (-45, -45) and north-east (45, 45).
                    double span = 180 / Math.pow(2, camera.zoom);
                    LatLng sw = new LatLng(t.latitude - span, t.longitude - span);
                    LatLng ne = new LatLng(t.latitude + span, t.longitude + span);
                    return new VisibleRegion(new LatLng(sw.latitude, ne.longitude), sw, ne,
                            new LatLng(ne.latitude, sw.longitude), new LatLngBounds(sw, ne));
                }
                default:
                    return ObjectWrapper.wrap(new Point(0, 0));
            }
        });

        StandInMap(Context context) {
            frame = new FrameLayout(context);
            frame.setBackgroundColor(Color.rgb(170, 211, 223));
            map = Delegate.of(PACKAGE + "IGoogleMapDelegate", this::mapCall);
            view = Delegate.of(PACKAGE + "IMapViewDelegate", (d, name, a) -> {
                switch (name) {
                    case "getView":
                        return ObjectWrapper.wrap(frame);
                    case "getMap":
                        return map.proxy;
                    case "getMapAsync":
                        new Handler(Looper.getMainLooper()).post(() -> call(a[0], "zzb", map.proxy));
                        return null;
                    default: // lifecycle calls: nothing to start or stop
                        return null;
                }
            });
        }

        private Object mapCall(Delegate self, String name, Object[] a) {
            if (name.startsWith("setOn") || name.equals("setInfoWindowAdapter")) {
                listeners.put(name.substring(3), a[0]);
                return null;
            }
            switch (name) {
                case "addMarker":
                    return add("marker", MARKER, a[0]);
                case "addPolyline":
                    return add("polyline", POLYLINE, a[0]);
                case "addCircle":
                    return add("circle", CIRCLE, a[0]);
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                // In this stub, animated updates take effect at once with no animation. When a
                // callback is passed last, it is called right away, together with the move and
                // idle listeners; the Maps SDK instead moves the camera over time.
                case "animateCameraWithDurationAndCallback": {
                    UnaryOperator<CameraPosition> update = ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                    camera = update.apply(camera);
                    if (a.length > 1) call(a[a.length - 1], "zzb");
                    call(listeners.get("OnCameraMoveListener"), "zzb");
                    call(listeners.get("OnCameraIdleListener"), "zzb");
                    return null;
                }
                case "getCameraPosition":
                    return camera;
                case "getMaxZoomLevel":
                    return 21f;
                case "getMinZoomLevel":
                    return 2f;
                case "getMapType":
                    return mapType;
                case "setMapType":
                    mapType = (Integer) a[0];
                    return null;
                case "getUiSettings":
                    return ui.proxy;
                case "getProjection":
                    return projection.proxy;
                case "clear":
                    shapes.clear();
                    return null;
                case "snapshot":
                case "snapshotForTest": {
                    // In this stub, a snapshot is a bitmap of the frame's size, at least 1 by 1
                    // pixel, filled with the background colour, unlike the Maps SDK, which renders
                    // the map and its shapes.
                    int w = Math.max(frame.getWidth(), 1), h = Math.max(frame.getHeight(), 1);
                    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.rgb(170, 211, 223));
                    call(a[0], "zzb", bitmap);
                    return null;
                }
                default:
                    if (name.startsWith("set") || name.startsWith("is")) {
                        String key = name.replaceFirst("^(set|is)", "");
                        if (name.startsWith("set") && a != null && a.length == 1) self.props.put(key, a[0]);
                        return self.props.get(key);
                    }
                    return null;
            }
        }

        private IInterface add(String kind, String table, Object options) {
            Shape shape = new Shape(this, kind, table);
            for (Method getter : options.getClass().getMethods()) {
                String n = getter.getName();
                if (getter.getParameterCount() == 0 && getter.getDeclaringClass() == options.getClass()
                        && (n.startsWith("get") || n.startsWith("is"))) {
                    try {
                        String key = n.replaceFirst("^(get|is)", "");
                        shape.delegate.props.put(Character.toLowerCase(key.charAt(0)) + key.substring(1),
                                getter.invoke(options));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            shapes.add(shape);
            return shape.delegate.proxy;
        }

        /** The shapes of one kind ("marker", "polyline", "circle") still on the map. */
        public List<Shape> shapes(String kind) {
            List<Shape> out = new ArrayList<>();
            for (Shape s : shapes) if (s.kind.equals(kind)) out.add(s);
            return out;
        }

        /** A tap on the marker: the app's click listener, else its info window. */
        public boolean clickMarker(Shape marker) {
            Object handled = call(listeners.get("OnMarkerClickListener"), "zzb", marker.delegate.proxy);
            // In this stub, when the listener does not return true, only the info window flag is
            // set; by default, the Maps SDK also moves the camera to the marker.
            if (!Boolean.TRUE.equals(handled)) marker.delegate.props.put("infoWindowShown", true);
            return Boolean.TRUE.equals(handled);
        }

        /** A tap on a shown info window. */
        public void clickInfoWindow(Shape marker) {
            call(listeners.get("OnInfoWindowClickListener"), "zzb", marker.delegate.proxy);
        }

        /** A drag of a draggable marker to a new position. */
        public void dragMarker(Shape marker, LatLng to) {
            Object listener = listeners.get("OnMarkerDragListener");
            call(listener, "zzd", marker.delegate.proxy);
            marker.delegate.props.put("position", to);
            call(listener, "zzb", marker.delegate.proxy);
            call(listener, "zzc", marker.delegate.proxy);
        }

        /** A tap (or long press) on the map itself. */
        public void clickMap(LatLng at, boolean longPress) {
            call(listeners.get(longPress ? "OnMapLongClickListener" : "OnMapClickListener"), "zzb", at);
        }

        static Object call(Object target, String method, Object... args) {
            if (target == null) return null;
            for (Method m : target.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
            return null;
        }
    }

    /** A marker, polyline or circle; its properties are those the app set. */
    public static final class Shape {
        private static int count;
        public final String kind;
        public final String id;
        final Delegate delegate;

        Shape(StandInMap map, String kind, String table) {
            this.kind = kind;
            this.id = kind.charAt(0) + String.valueOf(count++);
            delegate = Delegate.of(MODEL + (kind.equals("marker") ? "zzah" : kind.equals("polyline") ? "zzap" : "zzl"),
                    (d, name, a) -> {
                        int at = table.indexOf(name + ":#");
                        String op = at < 0 ? "" : table.substring(at + name.length() + 2).split(" ")[0];
                        switch (op) {
                            case "hash":
                                return System.identityHashCode(this);
                            case "id":
                                return id;
                            case "equals":
                                return a[0] != null && a[0].equals(d.proxy);
                            case "remove":
                                map.shapes.remove(this);
                                return null;
                            case "show":
                            case "hide":
                                d.props.put("infoWindowShown", op.equals("show"));
                                return null;
                            default:
                                return d.property(table, name, a);
                        }
                    });
        }

        public Object get(String property) {
            return delegate.props.get(property);
        }
    }
}
