/*
 * Carries the two views of the preferences screen, its root layout and its toolbar, as final
 * fields set once by the constructor.
 */
package databinding;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of activity_preferences that PreferencesActivity uses. */
public final class PreferencesActivityBinding {
    public final ConstraintLayout root;
    public final Toolbar toolbar;

    public PreferencesActivityBinding(ConstraintLayout root, Toolbar toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }
}
