/*
 * Application subclass that publishes itself through the static instance field when created and
 * turns Firebase Analytics collection on for the whole process.
 */
package com.soltadex.tapbpmfinder;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class App extends Application {
    public static App instance;

    @Override // android.app.Application
    public final void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
    }
}
