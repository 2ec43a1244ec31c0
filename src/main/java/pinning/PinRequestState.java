package pinning;

import android.content.Context;
import android.widget.Toast;

import com.soltadex.tapbpmfinder.R;

/**
 * State of the last request to pin a widget to the home screen, and the message shown when the
 * launcher cannot pin.
 */
public final class PinRequestState {
    /** The temporary widget id of the request the launcher could not take. */
    public static int pendingWidgetId;

    /** Cleared once the launcher has accepted a request. */
    public static Object pendingRequest;

    /** Tells the user to add the widget from the launcher's widget list instead. */
    public static void handlePinFailure(Context context) {
        Toast.makeText(context, R.string.widget_pin_not_supported, Toast.LENGTH_LONG).show();
    }
}
