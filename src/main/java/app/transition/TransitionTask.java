/*
 * Serves several callback interfaces with one class that stores two untyped objects; their meaning
 * depends on the method called and, in execute and create, on kind. It cancels a transition and
 * then runs a runnable, deletes events or records dropped ones through an EventStore, finishes a
 * service task, and removes a merged request key. It also loads a batch of events with their
 * metadata, and builds either a LibraryVersion from device and package data or a traced call to a
 * registration's factory.
 */
package app.transition;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Trace;

import app.build.EventBuilder;
import androidx.core.os.CancellationSignal;
import androidx.collection.ArrayMap;
import app.components.ComponentCreator;
import app.components.Registration;
import app.delivery.DeliveryContext;
import app.eventstore.EventMetadata;
import app.eventstore.EventRecord;
import app.eventstore.EventStore;
import app.eventstore.StoreConfig;
import app.eventstore.StoreFunction;
import app.guard.GuardedWork;
import app.lookup.ComponentLookup;
import app.messaging.IntentTaskService;
import app.messaging.RequestMerger;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import app.net.errors.LibraryVersion;
import com.google.android.datatransport.Priority;
import app.tasks.TaskCompleteListener;
import app.tasks.TaskContinuation;
import app.tasks.TaskHandle;
import app.upload.UploadCoordinator;

import com.google.android.gms.internal.ads.lr;
import com.google.firebase.FirebaseCommonRegistrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import androidx.transition.TransitionInternals;
import androidx.transition.Transition;

public final class TransitionTask implements CancellationSignal.OnCancelListener, GuardedWork, StoreFunction, TaskCompleteListener, TaskContinuation, ComponentCreator {

  public final int kind;
  public final Object first;
  public final Object second;

  public TransitionTask(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public void onCancel() {
    // The transition is cancelled before the runnable runs, so the runnable always sees a
    // transition that has already been told to stop.
    TransitionInternals.cancel((androidx.transition.Transition) first);
    ((androidx.fragment.app.i_2) second).run();
  }

  @Override
  public Object execute() {
    switch (this.kind) {
      case 1:
        EventStore eventStore = (EventStore) ((UploadCoordinator) first).eventStore;
        eventStore.getClass();
        Iterable<EventRecord> iterable = (Iterable<EventRecord>) second;
        // An empty iterable skips the statement; otherwise all ids, joined by EventStore.toIdList,
        // go into one DELETE.
        if (iterable.iterator().hasNext()) {
          String s = "DELETE FROM events WHERE _id in " + EventStore.toIdList(iterable);
          eventStore.getDatabase().compileStatement(s).execute();
        }
        return null;
      default:
        UploadCoordinator coordinator = (UploadCoordinator) first;
        coordinator.getClass();
        // Each entry maps a key to a count, and the count is recorded as dropped for that key with
        // reason INVALID_PAYLOD.
        for (Map.Entry<String, Integer> entry : ((HashMap<String, Integer>) second).entrySet()) {
          ((EventStore) coordinator.metricsStore).recordDropped(entry.getValue().intValue(), LogEventDropped.Reason.INVALID_PAYLOD, entry.getKey());
        }
        return null;
    }
  }

  @Override
  public void onComplete(TaskHandle task) {
    ((IntentTaskService) first).finishTask((Intent) second);
  }

  @Override
  public Object then(TaskHandle task) {
    RequestMerger merger = (RequestMerger) first;
    String key = (String) second;
    // The key is removed under the merger's own lock, and the task is returned unchanged, so its
    // result passes through.
    synchronized (merger) {
      ((ArrayMap) merger.pendingRequests).remove(key);
    }
    return task;
  }

  @Override
  public Object apply(Object obj) {
    EventStore eventStore = (EventStore) first;
    SQLiteDatabase db = (SQLiteDatabase) obj;
    StoreConfig limit = eventStore.config;
    final int fetchLimit = limit.loadBatchSize;

    DeliveryContext context = (DeliveryContext) second;

    // Events of the context's own priority are loaded first, up to loadBatchSize.
    ArrayList<EventRecord> records = eventStore.loadEvents(db, context, fetchLimit);

    // Add more records from a different priority.
    for (Priority p : Priority.values()) {
      if (p == context.priority) {
        continue;
      }
      // Load enough records from this priority queue to reach the limit.
      int newLimit = limit.loadBatchSize - records.size();
      // Example: with a batch size of 100 and 70 records loaded, the next priority may add up to
      // 30; once the total reaches 100 the loop stops and the remaining priorities are not read.
      if (newLimit <= 0) {
        break;
      }
      // The extra context reuses the original backend name and extras, with priority p instead.
      lr newContext = DeliveryContext.builder();
      newContext.v(context.backendName);
      if (p == null) {
        throw new NullPointerException("Null priority");
      }
      newContext.u = p;
      newContext.t = context.extras;

      records.addAll(eventStore.loadEvents(db, newContext.d(), newLimit));
    }

    // Collect the metadata of the loaded events by event id.
    final Map<Long, Set<EventMetadata>> metadata = new HashMap<>();
    // Builds for example "event_id IN (4,7,9)", with a comma after every id but the last.
    StringBuilder whereBuilder = new StringBuilder("event_id IN (");
    for (int i = 0; i < records.size(); i++) {
      whereBuilder.append(records.get(i).id);
      if (i < records.size() - 1) {
        whereBuilder.append(',');
      }
    }
    whereBuilder.append(')');
    Cursor cursor =
        db.query(
            "event_metadata",
            new String[]{"event_id", "name", "value"},
            whereBuilder.toString(),
            null,
            null,
            null,
            null);
    try {
      while (cursor.moveToNext()) {
        long eventId = cursor.getLong(0);
        // Groups rows by event id, creating the set the first time an id appears.
        Set<EventMetadata> values = metadata.get(eventId);
        if (values == null) {
          values = new HashSet<>();
          metadata.put(eventId, values);
        }
        values.add(
            new EventMetadata(
                cursor.getString(1),
                cursor.getString(2)));
      }
    } finally {
      cursor.close();
    }

    ListIterator<EventRecord> each = records.listIterator();
    while (each.hasNext()) {
      EventRecord current = each.next();
      // Check if this event has metadata from the query above.
      if (!metadata.containsKey(current.id)) {
        continue;
      }
      // Rebuild the event with all of its metadata.
      EventBuilder builder = current.event.toBuilder();
      for (EventMetadata metas : metadata.get(current.id)) {
        builder.addMetadata(metas.name, metas.value);
      }
      // Replacing through the iterator updates the list while it is being walked; events with no
      // metadata keep the record as loaded.
      each.set(new EventRecord(current.id, current.context, builder.build()));
    }
    return records;
  }

  @Override
  public Object create(ComponentLookup container) {
    switch (this.kind) {
      case 6:
        Context appContext = (Context) container.get(Context.class);
        String value;
        // The nested ComponentFactory's kind picks the value read: 10 gives the target SDK, 11 the
        // min SDK, 12 the device type, and any other kind the installer package.
        switch (((ComponentFactory) second).kind) {
          case 10:
            ApplicationInfo targetInfo = appContext.getApplicationInfo();
            value = targetInfo != null ? String.valueOf(targetInfo.targetSdkVersion) : "";
            break;
          case 11:
            ApplicationInfo minInfo = appContext.getApplicationInfo();
            // ApplicationInfo.minSdkVersion exists only from API 24, so older devices get an empty
            // string.
            value = minInfo != null && Build.VERSION.SDK_INT >= 24 ? String.valueOf(minInfo.minSdkVersion) : "";
            break;
          case 12:
            int sdkInt = Build.VERSION.SDK_INT;
            // Checks run in the order television, watch, automotive, then embedded (API 26 and up
            // only); the first match wins, and no match gives an empty string.
            value = appContext.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : appContext.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : appContext.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto" : sdkInt >= 26 && appContext.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
            break;
          default:
            String installerPackageName = appContext.getPackageManager().getInstallerPackageName(appContext.getPackageName());
            // Spaces and slashes become underscores, so "my store/x" becomes "my_store_x"; no
            // installer gives an empty string.
            value = installerPackageName != null ? installerPackageName.replace(' ', '_').replace('/', '_') : "";
            break;
        }
        return new LibraryVersion((String) first, value);
      default:
        String sectionName = (String) first;
        Registration registration = (Registration) second;
        try {
          // The factory call runs inside a named trace section, and the finally block ends it even
          // when create throws, so begin and end stay balanced.
          Trace.beginSection(sectionName);
          return registration.factory.create(container);
        } finally {
          Trace.endSection();
        }
    }
  }
}
