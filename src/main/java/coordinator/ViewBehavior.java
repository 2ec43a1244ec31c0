package coordinator;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The base of behaviors that place a plain View child.
 */
public abstract class ViewBehavior extends CoordinatorLayout.Behavior<View> {
}
