/*
 * Runs one of several background jobs chosen by the mode passed to the constructor. Modes 0 and 1
 * send the user to the home screen, and mode 2 syncs app locales with the platform locale service.
 * Mode 3 hands mode 4 to a new single-thread executor, and every other mode writes the profile
 * through ProfileInstaller. An instance keeps no state beyond its context and mode.
 */
package app.widget.tasks;

import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import androidx.core.os.LocaleListCompat;
import androidx.profileinstaller.ProfileInstaller;

import com.soltadex.tapbpmfinder.widget.BpmWidgetProvider;
import com.soltadex.tapbpmfinder.widget.WidgetPinSuccessReceiver;

import delegates.ActivityDelegate;
import delegates.ActivityDelegateImpl;
import storage.StoredLocales;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 3 falls through to the profile write.
     */
    public final int mode;

    public final Context context;

    public BackgroundTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        switch (this.mode) {
            case 0:
                int unusedProvider = BpmWidgetProvider.DEFAULT_INT;
                Intent intent2 = new Intent("android.intent.action.MAIN");
                intent2.addCategory("android.intent.category.HOME");
                intent2.setFlags(335544320);
                context.startActivity(intent2);
                return;
            // Builds the same MAIN/HOME intent as mode 0 and adds only a debug log.
            case 1:
                int unusedReceiver = WidgetPinSuccessReceiver.NONE;
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.setFlags(335544320);
                context.startActivity(intent);
                Log.d("WidgetPinSuccess", "Navigating to launcher after widget addition via config");
                return;
            case 2:
                // Enable the locales metadata service once, restoring the stored app locales first if none are set.
                int sdkInt = Build.VERSION.SDK_INT;
                // Below API 33 nothing is restored or enabled, yet localesSynced is still set.
                if (sdkInt >= 33) {
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    PackageManager packageManager = context.getPackageManager();
                    // The component's enabled state is the marker: after
                    // setComponentEnabledSetting below, this check fails on later runs.
                    if (packageManager.getComponentEnabledSetting(componentName) != 1) {
                        LocaleListCompat appLocales;
                        findLocales:
                        {
                            if (sdkInt >= 33) {
                                // Walks weak references to delegates, skipping cleared ones and
                                // delegates with no context; the first remaining delegate decides
                                // the result, so with [cleared, live] the second is used.
                                Iterator iterator = ActivityDelegate.activeDelegates.iterator();
                                while (true) {
                                    Object localeManager;
                                    if (iterator.hasNext()) {
                                        ActivityDelegate delegate = (ActivityDelegate) ((WeakReference) iterator.next()).get();
                                        if (delegate == null) {
                                            continue;
                                        }
                                        Context delegateContext = ((ActivityDelegateImpl) delegate).context;
                                        if (delegateContext == null) {
                                            continue;
                                        }
                                        localeManager = delegateContext.getSystemService("locale");
                                    } else {
                                        // Running out of delegates leaves localeManager null,
                                        // which leads to the empty list below.
                                        localeManager = null;
                                    }
                                    if (localeManager != null) {
                                        LocaleList localeList = ((LocaleManager) localeManager).getApplicationLocales();
                                        appLocales = LocaleListCompat.wrap(localeList);
                                        break findLocales;
                                    }
                                    // A delegate whose locale service is null also ends the search
                                    // here; later delegates are not tried.
                                    break;
                                }
                                appLocales = LocaleListCompat.getEmptyLocaleList();
                            } else {
                                appLocales = ActivityDelegate.requestedLocales;
                                if (appLocales == null) {
                                    appLocales = LocaleListCompat.getEmptyLocaleList();
                                }
                            }
                        }
                        // Stored tags are pushed to the platform only when it reports no app
                        // locales, so locales the system already holds are not overwritten.
                        if (appLocales.isEmpty()) {
                            String storedTags = StoredLocales.read(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                ((LocaleManager) systemService).setApplicationLocales(LocaleList.forLanguageTags(storedTags));
                            }
                        }
                        // Enabling comes after the restore, so an exception during restore leaves
                        // the component disabled and the next run tries again.
                        packageManager.setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set on every mode-2 path that returns normally, including API levels below 33.
                ActivityDelegate.localesSynced = true;
                return;
            case 3:
                // With zero core threads and zero keep-alive the worker ends once its queue is
                // empty, and the unbounded queue never rejects the task.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new BackgroundTask(context, 4));
                return;
            default:
                // Reached directly for mode 4, or through mode 3 on the executor thread.
                ProfileInstaller.writeProfile(context);
                return;
        }
    }
}
