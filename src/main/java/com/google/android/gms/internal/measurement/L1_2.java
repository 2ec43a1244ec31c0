package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.content.SharedPreferences;

import app.data.PreferencesRepository;
import stats.UsageStats;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's usage stats and in-app review holder. The stats live in the default preferences
 * file beside the settings.
 */
public final class L1_2 {
    public final PreferencesRepository o;
    public final ReviewManager p;

    public L1_2(Context context, int kind) {
        this.o = new PreferencesRepository(context);
        this.p = ReviewManagerFactory.create(context);
    }

    public PreferencesRepository getPreferencesRepository() {
        return this.o;
    }

    /** Records a use of the app: the first-use date once, and one usage day per calendar day. */
    public final void y() {
        SharedPreferences prefs = this.o.sharedPreferences;
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getLong("firstUseDate", 0L) == 0L) {
            editor.putLong("firstUseDate", System.currentTimeMillis());
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis()));
        if (!today.equals(prefs.getString("lastUseDate", null))) {
            editor.putInt("usageDays", prefs.getInt("usageDays", 0) + 1);
            editor.putString("lastUseDate", today);
        }
        editor.apply();
    }

    /** Adds the time since the session start to totalTimeInApp and clears the start. */
    public final void E() {
        SharedPreferences prefs = this.o.sharedPreferences;
        long start = prefs.getLong("currentSessionStartTime", 0L);
        if (start > 0L) {
            long total = prefs.getLong("totalTimeInApp", 0L) + (System.currentTimeMillis() - start);
            prefs.edit().putLong("totalTimeInApp", total).putLong("currentSessionStartTime", 0L).apply();
        }
    }

    /** Marks the rating prompt shown, so it is not raised again. */
    public final void A() {
        this.o.sharedPreferences.edit().putBoolean("ratingShown", true).apply();
    }

    public final UsageStats w() {
        SharedPreferences prefs = this.o.sharedPreferences;
        return new UsageStats(prefs.getInt("totalTaps", 0), prefs.getInt("usageDays", 0));
    }
}
