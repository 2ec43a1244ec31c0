package app.widget.tasks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Runnable that goes to the home screen: mode 0 after a widget configuration, mode 1 after a widget
 * pin (with a log line).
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
                Intent intent2 = new Intent("android.intent.action.MAIN");
                intent2.addCategory("android.intent.category.HOME");
                // 335544320 is FLAG_ACTIVITY_NEW_TASK plus FLAG_ACTIVITY_CLEAR_TOP. NEW_TASK is
                // required when the context is not an activity.
                intent2.setFlags(335544320);
                context.startActivity(intent2);
                return;
            case 1:
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.setFlags(335544320);
                context.startActivity(intent);
                Log.d("WidgetPinSuccess", "Navigating to launcher after widget addition via config");
                return;
        }
    }
}
