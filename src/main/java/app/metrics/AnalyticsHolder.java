package app.metrics;

import android.content.Context;

import app.util.NullChecks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.soltadex.tapbpmfinder.App;

public abstract class AnalyticsHolder {
    public static final FirebaseAnalytics firebaseAnalytics;

    static {
        Context context = App.instance;
        NullChecks.checkNotNull(context);
        Context applicationContext = context.getApplicationContext();
        NullChecks.checkNotNullValue(applicationContext, "getApplicationContext(...)");
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(applicationContext);
        NullChecks.checkNotNullValue(instance, "getInstance(...)");
        firebaseAnalytics = instance;
    }
}
