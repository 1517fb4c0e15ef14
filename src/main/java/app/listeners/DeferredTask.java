/*
 * Runs one of five deferred jobs, chosen by mode, on values that the constructors store in untyped
 * slots; each branch casts the slots to its own types. Mode 0 refills the device form from saved
 * string arrays, reading the static row lists that DeviceSelectionListener builds, so those rows
 * must exist first. Mode 1 unwraps a received cloud message, processes and acknowledges it, and
 * always finishes the pending broadcast. Mode 3 turns referrer and intent URI parameters into
 * campaign bundles and logs them, while mode 2 and every other mode build a pE job and hand it to
 * a session's y method.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.internal.ads.pE;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import messaging.FirebaseInstanceIdReceiver;
import com.meldebex.mobile.gps.networkmap.AddNewDevices;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FcmBroadcastProcessor;

public final class DeferredTask implements Runnable {

    /**
     * Picks the branch in run; 0 to 3 have their own cases and any other value falls to the
     * default branch.
     */
    public final int mode;
    /**
     * The five slots below have no fixed meaning; run reads each one as the type its mode expects,
     * so a task built with the wrong mode fails with a ClassCastException.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final Object holder;
    public final boolean flag;

    /**
     * Arrays are Cloneable, so this constructor can carry the String[] payload that mode 0 reads.
     */
    public DeferredTask(final Object target, final Cloneable payload, final Object extra, final boolean flag, final Object holder, final int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.flag = flag;
        this.holder = holder;
    }

    /**
     * Both string slots are typed here, which matches mode 2 and the default branch, since both
     * read target and extra as String.
     */
    public DeferredTask(final Object holder, final Object payload, final String target, final String extra, final boolean flag, final int mode) {
        this.mode = mode;
        this.holder = holder;
        this.payload = payload;
        this.target = target;
        this.extra = extra;
        this.flag = flag;
    }

    /**
     * Always builds a mode 3 task: payload is the URI whose parameters are read only when flag is
     * true, and extra is the referrer string.
     */
    public DeferredTask(final k2.w0_2 holder, final boolean flag, final Uri payload, final String target, final String extra) {
        this.mode = 3;
        this.holder = holder;
        this.flag = flag;
        this.payload = payload;
        this.target = target;
        this.extra = extra;
    }
    
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Fills the device form with saved values.
                final int indexOf = AddNewDevices.deviceList.indexOf(Integer.parseInt((String) target));
                if (indexOf >= 0) {
                    AddNewDevices.groupSpinner.setSelection(indexOf);
                }
                int n = 0;
                // payload needs at least one name per row; a shorter array throws
                // ArrayIndexOutOfBoundsException.
                final Iterator iterator = AddNewDevices.deviceNames.iterator();
                while (iterator.hasNext()) {
                    ((EditText) iterator.next()).setText(((String[]) payload)[n]);
                    ++n;
                }
                final String[] array = (String[]) extra;
                // Row 0 is the input row, whose value field is disabled, so only deviceCount - 1
                // values are needed and row i takes array[i - 1]. For example, with deviceCount 3,
                // rows 1 and 2 get array[0] and array[1]. When flag is true the value fields are
                // left as they are.
                if (array.length >= AddNewDevices.deviceCount - 1 && !flag) {
                	int i = 0;
                    for (final Iterator iterator2 = AddNewDevices.selectedIds.iterator(); iterator2.hasNext(); ) {
                    	final EditText editText = (EditText) iterator2.next();
                        if (i > 0) {
                            editText.setText(array[i - 1]);
                        }
                        ++i;
                    }
                }
                int j = 0;
                final Iterator iterator3 = AddNewDevices.deviceTypes.iterator();
                while (iterator3.hasNext()) {
                    ((Spinner) iterator3.next()).setSelection(Integer.parseInt(((String[]) holder)[j]));
                    ++j;
                }
                AddNewDevices.deviceSpinner.setSelection(AddNewDevices.deviceTypeIndex);
                break;
            case 1:
                // Passes a received cloud message on and acknowledges it.
            	final FirebaseInstanceIdReceiver firebaseInstanceIdReceiver = (FirebaseInstanceIdReceiver) this.target;
                final Intent intent = (Intent) this.payload;
                final Context context = (Context) this.extra;
                final boolean inOrderedBroadcast = this.flag;
            	final BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.holder;
            	firebaseInstanceIdReceiver.getClass();
                try {
                    // A message can arrive wrapped inside another intent. In that case it is
                    // handled by FirebaseInstanceIdReceiver.a, and the acknowledgment path below
                    // is skipped.
                    final Parcelable parcelableExtra = intent.getParcelableExtra("wrapped_intent");
                    Executor executor = null;
                    Intent wrappedIntent;
                    if (parcelableExtra instanceof Intent) {
                        wrappedIntent = (Intent) parcelableExtra;
                    }
                    else {
                        wrappedIntent = null;
                    }
                    int resultCode;
                    if (wrappedIntent != null) {
                    	resultCode = FirebaseInstanceIdReceiver.a(wrappedIntent);
                    }
                    else if (intent.getExtras() == null) {
                    	// A message without extras is answered with code 500 and is not processed.
                    	resultCode = 500;
                    }
                    else {
                        final I1.a_2 messenger = new I1.a_2(intent);
                        final CountDownLatch countDownLatch = new CountDownLatch(1);
                        // The acknowledgment executor is shared by all instances. It is held
                        // through a SoftReference, so it can be reclaimed and is then built again.
                        // The class lock stops two threads from each creating one.
                        synchronized (FirebaseInstanceIdReceiver.class) {
                            final SoftReference reference = FirebaseInstanceIdReceiver.b;
                            if (reference != null) {
                                executor = (Executor) reference.get();
                            }
                            if (executor == null) {
                                final R1.a_2 threadFactory = new R1.a_2("pscm-ack-executor", 0);
                                final TimeUnit seconds = TimeUnit.SECONDS;
                                final LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
                                final ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(1,
                                1,
                                60L, seconds, linkedBlockingQueue, threadFactory);
                                // With one core thread allowed to time out, the pool keeps no
                                // thread once it has been idle for 60 seconds.
                                poolExecutor.allowCoreThreadTimeOut(true);
                                executor = Executors.unconfigurableExecutorService(poolExecutor);
                                FirebaseInstanceIdReceiver.b = new SoftReference<>(executor);
                            }
                        }
                        // The acknowledgment job runs on the pool while this thread processes the
                        // message. The latch lets the thread wait for that job afterwards.
                        executor.execute(new B1.b_2(context, messenger, countDownLatch, 6));
                        try {
                        	// Tasks.await blocks the calling thread until processing ends, so this
                        	// branch has to run off the main thread. A failure or interrupt
                        	// becomes result code 500.
                        	resultCode = Tasks.await(new FcmBroadcastProcessor(context).process(intent));
                        }
                        catch (ExecutionException | InterruptedException ex) {
                            Log.e("FirebaseMessaging", "Failed to send message to service.", ex);
                        	resultCode = 500;
                        }
                        try {
                            // The wait for the acknowledgment is capped at one second, so a
                            // stalled acknowledgment delays the broadcast by no more than that.
                            countDownLatch.await(TimeUnit.SECONDS.toMillis(1L), TimeUnit.MILLISECONDS);
                        }
                        catch (InterruptedException interrupted) {
                            "Message ack failed: ".concat(interrupted.toString());
                        }
                    }
                    // A result code is set only for an ordered broadcast, because only such a
                    // broadcast passes a result back.
                    if (inOrderedBroadcast && pendingResult != null) {
                        pendingResult.setResultCode(resultCode);
                    }
                }
                finally {
                    if (pendingResult != null) {
                        // finish runs in the finally block, so the pending broadcast is released
                        // even when processing throws.
                        pendingResult.finish();
                    }
                }
                break;
            case 2:
				// holder must be a k2.x0_2 whose a field is a k2.c0_2. payload is the
				// AtomicReference that is passed on to the pE job.
				final k2.M0_2 session = ((k2.c0_2) ((k2.x0_2) holder).a).r();
				session.n();
				session.l();
				final k2.f1_2 sessionInfo = session.v(false);
                session.y(new pE(session, ((AtomicReference<?>) payload), (String) target, ((String) extra), sessionInfo, flag));
                break;
            case 3:
            {
                // Logs campaign data from the opening intent and its referrer.
				final Uri uri = (Uri) payload;
				final k2.x0_2 analytics = (k2.x0_2) ((k2.w0_2) holder).s;
				final k2.c0_2 service = (k2.c0_2) analytics.a;
				analytics.n();
                Bundle bundle = null;
				try {
                    final k2.d1_2 utils = service.l;
                    k2.c0_2.h(utils);
                    if (!TextUtils.isEmpty(((CharSequence) extra))) {
                        // The referrer is parsed only if it names at least one of these keys. It
                        // is prefixed with a search URL so that p0 can read it as a query string.
                        if (((String) extra).contains("gclid") || ((String) extra).contains("utm_campaign") || ((String) extra).contains("utm_source") || ((String) extra).contains("utm_medium") || ((String) extra).contains("utm_id") || ((String) extra).contains("dclid") || ((String) extra).contains("srsltid")) {
							bundle = utils.p0(Uri.parse("https://google.com/search?" + ((String) extra)));
                            if (bundle != null) {
                                bundle.putString("_cis", "referrer");
                            }
                        }
                        else {
                            final k2.I_2 logger = ((k2.c0_2) utils.a).i;
                            k2.c0_2.j(logger);
                            logger.m.f("Activity created with data 'referrer' without required params");
                        }
                    }
                }
                catch (final RuntimeException ex6) {
					final k2.I_2 logger = service.i;
					k2.c0_2.j(logger);
					logger.f.g((Throwable) ex6, "Throwable caught in handleReferrerForOnActivityCreated");
                    // If parsing the referrer fails, the exception is logged and the whole mode
                    // ends, so the intent URI is not read either.
                    break;
				}
                final k2.U_2 handler = analytics.n;
                p:
                try {
                    // The intent URI is read only when flag is true. Its bundle is tagged
                    // "intent", while a referrer bundle is tagged "referrer".
                    if (flag) {
                        final k2.d1_2 utils = service.l;
                        k2.c0_2.h(utils);
                        final Bundle intentBundle = utils.p0(uri);

                        if (intentBundle != null) {
                            intentBundle.putString("_cis", "intent");
                            // When only the referrer has a gclid, its value is copied across. For
                            // example, with a referrer of gclid=abc&utm_source=x and an intent
                            // without gclid, the intent bundle gets _cer set to "gclid=abc".
                            if (!intentBundle.containsKey("gclid") && bundle != null && bundle.containsKey("gclid")) {
                                intentBundle.putString("_cer", "gclid=" + bundle.getString("gclid"));
                            }
                            analytics.t((String) target, "_cmp", intentBundle);
                            handler.a((String) target, intentBundle);
                        }
                    }

                    if (!TextUtils.isEmpty((CharSequence) extra)) {
                        final k2.I_2 logger = service.i;
                        k2.c0_2.j(logger);
                        logger.m.g(extra, "Activity created with referrer");
                        // When the w check on A_2.X passes, the parsed referrer bundle is logged
                        // if one exists, and _ldl is then written with a null value.
                        if (service.g.w(null, k2.A_2.X)) {
                            if (bundle != null) {
                                analytics.t((String) target, "_cmp", bundle);
                                handler.a((String) target, bundle);
                            }
                            else {
                                final k2.I_2 invalidLogger = service.i;
                                k2.c0_2.j(invalidLogger);
                                invalidLogger.m.g(extra, "Referrer does not contain valid parameters");
                            }
                            service.n.getClass();
                            analytics.B("auto", "_ldl", null, true, System.currentTimeMillis());
                            break p;
                        }
                        // Otherwise a stricter rule applies: gclid plus at least one of five utm
                        // keys, a different set from the one used for parsing above. Only then is
                        // the raw referrer stored as _ldl.
                        if (((String) extra).contains("gclid") && (((String) extra).contains("utm_campaign") || ((String) extra).contains("utm_source") || ((String) extra).contains("utm_medium") || ((String) extra).contains("utm_term") || ((String) extra).contains("utm_content"))) {
                            if (!TextUtils.isEmpty((CharSequence) extra)) {
                                service.n.getClass();
                                analytics.B("auto", "_ldl", (String) extra, true, System.currentTimeMillis());
                                break p;
                            }
                            break p;
                        }

                        final k2.I_2 missingParamsLogger = service.i;
                        k2.c0_2.j(missingParamsLogger);
                        missingParamsLogger.m.f("Activity created with data 'referrer' without required params");
                    }
                    break p;
                }
                catch (final RuntimeException ex5) {
                    final k2.I_2 logger = service.i;
                    k2.c0_2.j(logger);
                    logger.f.g((Throwable) ex5, "Throwable caught in handleReferrerForOnActivityCreated");
                }
				break;
            }
            default:
				// The default branch serves every mode other than 0 to 3. It repeats mode 2's n,
				// l, v(false), y sequence on the session from the service's r field, but passes a
				// K_2 payload in place of an AtomicReference.
				final k2.M0_2 dynamiteSession = ((AppMeasurementDynamiteService) holder).r.r();
				dynamiteSession.n();
				dynamiteSession.l();
				final k2.f1_2 dynamiteInfo = dynamiteSession.v(false);
				dynamiteSession.y(new pE(dynamiteSession, (String) target, (String) extra, dynamiteInfo, flag, (com.google.android.gms.internal.measurement.K_2) payload));
				break;
        }
    }
}
