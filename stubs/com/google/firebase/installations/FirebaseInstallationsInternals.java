// The body of FirebaseInstallationsRegistrar's private component factory (firebase-installations,
// whose FirebaseInstallations constructor is package-private), called by the code R8-merged into
// app.transition.ComponentFactory (kind 24).
package com.google.firebase.installations;

import app.lookup.ComponentLookup;

import com.google.firebase.FirebaseApp;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.annotations.concurrent.Blocking;
import com.google.firebase.components.Qualified;
import com.google.firebase.concurrent.FirebaseExecutors;
import com.google.firebase.heartbeatinfo.HeartBeatController;
import com.google.firebase.inject.Provider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Builds a FirebaseInstallations from the lookup's app, heartbeat provider and background
 * executor, with the blocking executor wrapped in a sequential executor.
 */
public final class FirebaseInstallationsInternals {
    private FirebaseInstallationsInternals() {
    }

    public static FirebaseInstallationsApi create(ComponentLookup container) {
        FirebaseApp app = container.get(FirebaseApp.class);
        Provider<HeartBeatController> heartBeat = container.getProvider(HeartBeatController.class);
        ExecutorService background = container.get(Qualified.qualified(Background.class, ExecutorService.class));
        Executor blocking = container.get(Qualified.qualified(Blocking.class, Executor.class));
        return new FirebaseInstallations(app, heartBeat, background, FirebaseExecutors.newSequentialExecutor(blocking));
    }
}
