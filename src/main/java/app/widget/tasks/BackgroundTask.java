package app.widget.tasks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.profileinstaller.ProfileInstaller;

import com.soltadex.tapbpmfinder.widget.BpmWidgetProvider;
import com.soltadex.tapbpmfinder.widget.WidgetPinSuccessReceiver;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runnable whose job depends on mode: 0 and 1 go to the home screen, 3 hands mode 4 to a
 * background thread, and any other mode writes the profile.
 */
public final class BackgroundTask implements Runnable {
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
                // 335544320 is FLAG_ACTIVITY_NEW_TASK plus FLAG_ACTIVITY_CLEAR_TOP. NEW_TASK is
                // required when the context is not an activity.
                intent2.setFlags(335544320);
                context.startActivity(intent2);
                return;
            case 1:
                int unusedReceiver = WidgetPinSuccessReceiver.NONE;
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.setFlags(335544320);
                context.startActivity(intent);
                Log.d("WidgetPinSuccess", "Navigating to launcher after widget addition via config");
                return;
            case 3:
                // Single worker with no core thread, so it exits once idle. Mode 4 runs off the
                // calling thread.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new BackgroundTask(context, 4));
                return;
            default:
                // The profile write runs on the current thread, through a direct executor.
                ProfileInstaller.writeProfile(context);
                return;
        }
    }
}
