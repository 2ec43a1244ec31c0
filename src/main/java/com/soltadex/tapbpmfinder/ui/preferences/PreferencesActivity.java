/*
 * Builds the preferences screen. It inflates the layout and confirms that the settings container
 * and the toolbar both exist before binding them. It then makes the toolbar the titled action bar
 * and, on API 23 and above, lets content draw behind transparent system bars. It attaches an
 * insets listener to the toolbar, posts a color runnable to the UI thread, and hosts
 * SettingsFragment in the container. If a required child view is absent, onCreate ends with a
 * NullPointerException naming that view's resource.
 */
package com.soltadex.tapbpmfinder.ui.preferences;

import tasks.ColorFadeRunnable;

import listeners.WindowInsetsListener;

import databinding.PreferencesActivityBinding;

import app.settings.SettingsFragment;

import compat.CompatUtils;

import preference.PreferenceNames;

import base.BaseActivity;

import com.soltadex.tapbpmfinder.R;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import java.util.WeakHashMap;

public final class PreferencesActivity extends BaseActivity {
    /**
     * Assigned only once both required views are found, so it is non-null whenever onCreate gets
     * past the checks.
     */
    public PreferencesActivityBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_preferences, null, false);
        // Id reported when a required child view is missing
        int missingId = R.id.settings_container;
        // The container is checked before the toolbar, so when both are missing the exception
        // names the container.
        if ((FragmentContainerView) ViewBindings.findChildViewById(root, R.id.settings_container) != null) {
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(root, R.id.toolbar);
            if (toolbar != null) {
                ConstraintLayout layout = (ConstraintLayout) root;
                this.binding = new PreferencesActivityBinding(layout, toolbar);
                setContentView(layout);
                getSharedPreferences(PreferenceNames.getDefaultName(this), 0);
                setSupportActionBar(binding.toolbar);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(getString(R.string.preferences_title));
                }
                // Any failure in these window calls is logged and swallowed, so the screen still
                // builds with the default system bars.
                if (Build.VERSION.SDK_INT >= 23) {
                    try {
                        CompatUtils.setDecorFitsSystemWindows(getWindow(), false);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                        getWindow().setStatusBarColor(0);
                        getWindow().setNavigationBarColor(0);
                        Log.d("SystemBars", "PreferencesActivity edge-to-edge setup complete");
                    } catch (Exception e) {
                        Log.e("SystemBars", "Error setting up edge-to-edge: " + e.getMessage(), e);
                    }
                } else {
                    Log.d("SystemBars", "Skipping edge-to-edge setup on API < 23 for compatibility");
                }
                WindowInsetsListener insetsListener = new WindowInsetsListener(3);
                ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar, insetsListener);
                int statusBarColor = CompatUtils.getColor(this, 2131100352);
                runOnUiThread(new ColorFadeRunnable(statusBarColor, this));
                // On recreation the FragmentManager restores the existing fragment, so adding one
                // only when there is no saved state avoids a second copy; commitNow attaches it
                // before onCreate returns.
                if (savedInstanceState == null) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.settings_container, new SettingsFragment())
                            .commitNow();
                }
                return;
            }
            // Reached only when the container exists but the toolbar does not, so the message
            // below names the toolbar.
            missingId = R.id.toolbar;
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
