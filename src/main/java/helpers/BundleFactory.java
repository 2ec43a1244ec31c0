package helpers;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.os.BundleKt;

import core.StatPair;

import kotlin.Pair;

import com.soltadex.tapbpmfinder.widget.BpmWidgetConfigActivity;

import java.util.Random;

/**
 * Starts adding the widget to the home screen from inside the app, and builds the stats bundles
 * that the analytics events carry.
 */
public final class BundleFactory {
    /** Each pair's second value stored under its first, the key. */
    public static Bundle bundleOf(StatPair... pairs) {
        Pair[] entries = new Pair[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            entries[i] = new Pair(pairs[i].first, pairs[i].second);
        }
        return BundleKt.bundleOf(entries);
    }

    /**
     * Opens the widget configuration screen in pre-pin mode, tagged with where it was started
     * from (e.g. "settings", "announcement"). The settings are stored under a temporary widget id
     * until the launcher has pinned the widget. That id is negative, so it is never 0 (invalid),
     * -1 (absent) or the id of a real widget, which are all positive.
     */
    public static void logSource(Context context, String source) {
        Intent intent = new Intent(context, BpmWidgetConfigActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -2 - new Random().nextInt(1000000));
        intent.putExtra("com.soltadex.tapbpmfinder.widget.EXTRA_PRE_PIN_MODE", true);
        intent.putExtra("com.soltadex.tapbpmfinder.widget.EXTRA_WIDGET_SOURCE", source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
