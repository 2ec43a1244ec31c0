/*
 * Animation update listener that waits for the final frame of an animation on one of two
 * MainFragment controls and then clears the fragment's matching in-progress flag. Kind 0 also
 * hides the view at that frame; any other kind does not change its visibility. UiStateObserver
 * checks firstButtonAnimated and secondButtonAnimated before it sets those controls' visibility
 * directly, so clearing a flag hands the control back to the state observer.
 */
package app.ui.main;

import databinding.MainBinding;

import kotlin.jvm.internal.Intrinsics;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

public final class FadeOutAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final View view;
    public final app.ui.main.MainFragment fragment;

    public FadeOutAnimatorListener(View view, MainFragment mainFragment, int i) {
        this.kind = i;
        this.view = view;
        this.fragment = mainFragment;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(valueAnimator, "it");
                // Only the final frame acts, where the fraction is exactly 1.0f; all earlier
                // frames do nothing.
                if (valueAnimator.getAnimatedFraction() == 1.0f) {
                    // 4 is View.INVISIBLE, so the view stays in the layout and keeps its space.
                    this.view.setVisibility(4);
                    // The binding must still exist when the animation ends, or checkNotNull
                    // throws.
                    MainBinding binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    View view = this.view;
                    // A view that is neither the hold-to-reset text nor the settings button leaves
                    // both flags untouched.
                    if (view.equals(binding.holdToResetTextView)) {
                        fragment.firstButtonAnimated = false;
                    } else {
                        MainBinding binding2 = fragment.binding;
                        Intrinsics.checkNotNull(binding2);
                        if (view.equals(binding2.settingsButton)) {
                            fragment.secondButtonAnimated = false;
                        }
                    }
                }
                break;
            // Other kinds only clear the flag; visibility is not changed here.
            default:
                Intrinsics.checkNotNullParameter(valueAnimator, "it");
                if (valueAnimator.getAnimatedFraction() == 1.0f) {
                    MainBinding binding3 = fragment.binding;
                    Intrinsics.checkNotNull(binding3);
                    TextView textView = binding3.holdToResetTextView;
                    View view2 = this.view;
                    if (Intrinsics.areEqual(view2, textView)) {
                        fragment.firstButtonAnimated = false;
                    } else {
                        MainBinding binding4 = fragment.binding;
                        Intrinsics.checkNotNull(binding4);
                        if (Intrinsics.areEqual(view2, binding4.settingsButton)) {
                            fragment.secondButtonAnimated = false;
                        }
                    }
                }
                break;
        }
    }
}
