/*
 * Creates one process-wide FirebaseAnalytics instance when the class is first loaded, using the
 * application context of App.instance.
 */
package app.metrics;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.soltadex.tapbpmfinder.App;

public abstract class AnalyticsHolder {
    public static final FirebaseAnalytics firebaseAnalytics;

    static {
        // App.instance must be set before this class is first touched. If it is null, checkNotNull
        // throws during class initialization and later accesses fail with NoClassDefFoundError.
        Context context = App.instance;
        Intrinsics.checkNotNull(context);
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(applicationContext);
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
        firebaseAnalytics = instance;
    }
}
