/*
 * View model that only passes the Application to AndroidViewModel and rejects a null application
 * with Kotlin's null-parameter check.
 */
package app.ui.main;

import kotlin.jvm.internal.Intrinsics;
import android.app.Application;
import androidx.lifecycle.AndroidViewModel;

public final class AppViewModel extends AndroidViewModel {

    public AppViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
