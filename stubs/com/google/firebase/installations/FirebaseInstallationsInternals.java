// The body of FirebaseInstallationsRegistrar's private component factory (firebase-installations,
// whose FirebaseInstallations constructor is package-private), called by the code R8-merged into
// app.transition.ComponentFactory (kind 24).
package com.google.firebase.installations;

import com.google.firebase.FirebaseApp;
import com.google.firebase.concurrent.FirebaseExecutors;
import com.google.firebase.heartbeatinfo.HeartBeatController;
import com.google.firebase.inject.Provider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class FirebaseInstallationsInternals {
    private FirebaseInstallationsInternals() {
    }

    public static FirebaseInstallationsApi create(FirebaseApp app, Provider<HeartBeatController> heartBeat,
                                                  ExecutorService background, Executor blocking) {
        return new FirebaseInstallations(app, heartBeat, background, FirebaseExecutors.newSequentialExecutor(blocking));
    }
}
