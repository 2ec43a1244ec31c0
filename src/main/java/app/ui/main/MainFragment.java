/*
 * Drives the tap-to-measure screen: onCreateView() inflates the layout, checks that each required
 * child view exists, builds MainBinding, wires the click, long-click and touch listeners,
 * subscribes to three MainViewModel LiveData streams on the view lifecycle and applies the stored
 * preferences. Colours come from PreferencesRepository, or from a random pick in a resource array,
 * and pass through updateBackgroundColor(), updateAccentColor() and updateButtonTint() into the
 * views, and through ActivityUiRunnable to a MainActivity host. Holding a step control runs
 * handlePress() and then handleRelease(), which apply BPM steps through DelayedActionRunnable
 * posts on a main-thread Handler; cancelPendingCallbacks() ends that chain. onPause() and
 * onResume() pause and resume the view model's metronome and park or reschedule BeatPulser's
 * pending beat. onDestroyView() cancels all of this before dropping the binding.
 */
package app.ui.main;

import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.soltadex.tapbpmfinder.R;
import com.soltadex.tapbpmfinder.ui.main.MainActivity;

import app.data.PreferencesRepository;
import databinding.MainBinding;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hosts the tap-to-measure screen. Its binding exists only between onCreateView() and onDestroyView(); every method that
 * reads binding must run inside that window.
 */
public final class MainFragment extends Fragment {

    public MainBinding binding;
    /**
     * ViewModelProvider(this) scopes this to the fragment, so a recreated view gets the same
     * instance back; it is read through getViewModel(), which throws while it is still null.
     */
    public MainViewModel viewModel;
    /**
     * Created in onCreateView(). Most readers check it for null and throw
     * UninitializedPropertyAccessException, but updateBackgroundColor(), updateButtonTint() and
     * updateAccentColor() dereference it directly, so they must run after onCreateView().
     */
    public PreferencesRepository preferencesRepository;

    // --- STATE VARIABLES ---
    public boolean firstButtonAnimated = false;
    /**
     * slideInView() and slideOutView() set both flags to true, each for its own tracked view (the
     * hold-to-reset text or the settings button).
     */
    public boolean secondButtonAnimated = false;
    /**
     * The first onResume() clears this and nothing in this class sets it true again, so every
     * later resume reapplies preferences.
     */
    public boolean isFirstResume = true;
    /**
     * A new one is created for each view in onCreateView(); onPause(), onResume() and
     * onDestroyView() read and write its beatTask, active, bpm and listener fields directly.
     */
    public BeatPulser metronomeAnimator;
    /**
     * Registered with the activity's OnBackPressedDispatcher in onCreateView(); onDestroyView()
     * throws UninitializedPropertyAccessException if it is still null.
     */
    public ActionDispatcher backPressedCallback;

    /**
     * True from handlePress() until cancelPendingCallbacks(). While it is set, handlePress()
     * ignores a second press; once it is cleared, handleRelease() returns at once, which is how a
     * chain of posted steps stops.
     */
    public boolean isHolding = false;
    /**
     * Wall-clock milliseconds at the start of the press. handleRelease() subtracts it from the
     * current time to choose the step interval.
     */
    public long pressStartTime = 0;
    public long lastEventTime = 0;
    public boolean pendingUpdate = false;
    public boolean pendingFlag = false;
    public UiState uiState;
    public long lastReleaseTime = 0;

    // --- BUTTON HANDLING ---
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Delay in milliseconds before the next posted step. Each new press resets it to 250, and
     * handleRelease() shortens it as the hold grows longer.
     */
    public long holdDelay = 250;
    /**
     * Both runnables go to mainHandler, which runs on the main looper, so the steps touch views on
     * the UI thread. cancelPendingCallbacks() removes both runnables and clears both references.
     */
    public DelayedActionRunnable releaseRunnable;
    public DelayedActionRunnable pressRunnable;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with attachToRoot false; the fragment manager attaches the returned root
        // itself.
        View view = inflater.inflate(2131492921, group, false);

        // i always holds the id of the view being looked up. When a lookup returns null, the
        // nested ifs fall through to the throw at the end, which reports that id.
        int i = 2131296359;
        TextView afterDecimalTextView = (TextView) ViewBindings.findChildViewById(view, i);
        if (afterDecimalTextView != null) {
            i = 2131296360;
            TextView beforeDecimalTextView = (TextView) ViewBindings.findChildViewById(view, i);
            if (beforeDecimalTextView != null) {
                i = 2131296361;
                Group beforeDecimalsGroup = (Group) ViewBindings.findChildViewById(view, i);
                if (beforeDecimalsGroup != null) {
                    i = 2131296362;
                    TextView bpmTextView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (bpmTextView != null) {
                        i = 2131296385;
                        View tapArea = ViewBindings.findChildViewById(view, i);
                        if (tapArea != null) {
                            i = 2131296493;
                            TextView controlsTextView = (TextView) ViewBindings.findChildViewById(view, i);
                            if (controlsTextView != null) {
                                i = 2131296528;
                                FloatingActionButton floatingActionButton = (FloatingActionButton) ViewBindings.findChildViewById(view, i);
                                if (floatingActionButton != null) {
                                    i = 2131296529;
                                    TextView secondaryTextView = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (secondaryTextView != null) {
                                        i = 2131296558;
                                        View metronomeIndicator = ViewBindings.findChildViewById(view, i);
                                        if (metronomeIndicator != null) {
                                            i = 2131296610;
                                            TextView modeTextView = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (modeTextView != null) {
                                                i = 2131296647;
                                                TextView plusButton = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (plusButton != null) {
                                                    i = 2131296700;
                                                    ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, i);
                                                    if (imageButton != null) {
                                                        i = 2131296760;
                                                        TextView statusTextView = (TextView) ViewBindings.findChildViewById(view, i);
                                                        if (statusTextView != null) {
                                                            i = 2131296761;
                                                            TextView undoButton = (TextView) ViewBindings.findChildViewById(view, i);
                                                            if (undoButton != null) {
                                                                // Every required view was found. The inflated root
                                                                // fills both ConstraintLayout slots, so the layout's
                                                                // root must be a ConstraintLayout or these casts
                                                                // throw ClassCastException.
                                                                binding = new MainBinding(
                                                                        (ConstraintLayout) view,
                                                                        (ConstraintLayout) view,
                                                                        afterDecimalTextView,
                                                                        beforeDecimalTextView,
                                                                        beforeDecimalsGroup,
                                                                        bpmTextView,
                                                                        tapArea,
                                                                        controlsTextView,
                                                                        floatingActionButton,
                                                                        secondaryTextView,
                                                                        metronomeIndicator,
                                                                        modeTextView,
                                                                        plusButton,
                                                                        imageButton,
                                                                        statusTextView,
                                                                        undoButton);

                                                                viewModel = new ViewModelProvider(this).get(MainViewModel.class);
                                                                preferencesRepository = new PreferencesRepository(requireContext());
                                                                // Each view gets a fresh animator. The previous
                                                                // view's animator was cancelled and detached in
                                                                // onDestroyView().
                                                                metronomeAnimator = new BeatPulser();
                                                                // The listener is cleared again in onDestroyView(), so the
                                                                // animator cannot call back into a fragment whose
                                                                // view is gone.
                                                                metronomeAnimator.listener = new UiStateObserver(this, 3);

                                                                // The same listener classes are reused with a
                                                                // distinct integer for each control:
                                                                // MainButtonClickListener gets 0 for the tap area, 1
                                                                // for settingsButton and 2 for lockButton, and
                                                                // TouchHandler gets 0 for the before-decimal view
                                                                // and 1 for the after-decimal view.
                                                                binding.tapArea.setOnClickListener(new MainButtonClickListener(this, 0));
                                                                binding.tapArea.setOnLongClickListener(new ResetLongPressListener(this));
                                                                binding.settingsButton.setOnClickListener(new MainButtonClickListener(this, 1));
                                                                binding.lockButton.setOnClickListener(new MainButtonClickListener(this, 2));
                                                                binding.beforeDecimalTextView.setOnTouchListener(new TouchHandler(0, this));
                                                                binding.afterDecimalTextView.setOnTouchListener(new TouchHandler(1, this));

                                                                MainViewModel model = getViewModel();
                                                                LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                                                                if (viewLifecycleOwner == null) {
                                                                    throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
                                                                }
                                                                // Each observer is tied to the view lifecycle owner,
                                                                // so LiveData stops delivering when the view is
                                                                // destroyed and a recreated view subscribes afresh
                                                                // without duplicates. UiStateObserver modes 0, 1 and
                                                                // 2 receive uiState, uiEvents and announcement.
                                                                model.uiState.observe(viewLifecycleOwner, new CallbackObserver(new UiStateObserver(this, 0)));
                                                                MainViewModel model1 = getViewModel();
                                                                LifecycleOwner viewLifecycleOwner1 = getViewLifecycleOwner();
                                                                if (viewLifecycleOwner1 == null) {
                                                                    throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
                                                                }
                                                                model1.uiEvents.observe(viewLifecycleOwner1, new CallbackObserver(new UiStateObserver(this, 1)));
                                                                MainViewModel model3 = getViewModel();
                                                                LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
                                                                if (viewLifecycleOwner2 == null) {
                                                                    throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
                                                                }
                                                                model3.announcement.observe(viewLifecycleOwner2, new CallbackObserver(new UiStateObserver(this, 2)));

                                                                // Must stay after binding and preferencesRepository
                                                                // are assigned, because applyPreferences() reads
                                                                // both.
                                                                applyPreferences();

                                                                backPressedCallback = new ActionDispatcher(0, this);
                                                                // The callback is registered with this fragment as
                                                                // owner. onDestroyView() also removes it by hand.
                                                                requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

                                                                ConstraintLayout constraintLayout = binding.root;
                                                                // Content is drawn behind the transparent system
                                                                // bars, so the root is padded by their insets.
                                                                OnApplyWindowInsetsListener insetsListener = (v, insets) -> {
                                                                    Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                                                                    v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                                                                    // Returning the insets unconsumed lets child views
                                                                    // still receive them.
                                                                    return insets;
                                                                };
                                                                ViewCompat.setOnApplyWindowInsetsListener(constraintLayout, insetsListener);
                                                                ConstraintLayout root = binding.root;
                                                                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                                                return root;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName(i) turns the id of that first
        // missing view into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    // Shrinks a pressed view slightly and lowers its elevation; restores both on release.
    public static void animatePress(View view, boolean pressed) {
        // On press the view goes to 92% size with zero translationZ; on release it returns to full
        // size at translationZ 2. Both animations run for 100 ms.
        float scale = pressed ? 0.92f : 1.0f;
        float elevation = pressed ? 0.0f : 2.0f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(100L).setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
        view.animate().translationZ(elevation).setDuration(100L).start();
    }

    /**
     * Marks which tracked view was animated, makes the view visible (0 is View.VISIBLE) and slides
     * it up from below its resting place over 300 ms. Example: a 120 px tall view starts 220 px
     * down (its height plus 100) and moves to translation 0. FadeOutAnimatorListener is attached
     * in mode 1 as a per-frame update listener.
     */
    public static void slideInView(MainFragment fragment, View view) {
        MainBinding currentBinding = fragment.binding;
        Intrinsics.checkNotNull(currentBinding);
        // View does not override equals, so this compares identity: only the exact bound instances
        // set a flag, and any other view is animated without touching either flag.
        if (view.equals(currentBinding.holdToResetTextView)) {
            fragment.firstButtonAnimated = true;
        } else {
            MainBinding currentBinding2 = fragment.binding;
            Intrinsics.checkNotNull(currentBinding2);
            if (view.equals(currentBinding2.settingsButton)) {
                fragment.secondButtonAnimated = true;
            }
        }
        view.setVisibility(0);
        float height = view.getHeight() + 100.0f;
        view.setTranslationY(height);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", height, 0.0f);
        animator.setDuration(300L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new FadeOutAnimatorListener(view, fragment, 1));
        animator.start();
    }

    /**
     * Marks the same flags as slideInView(), then slides the view from translation 0 down by its
     * height plus 100 px over 300 ms, with FadeOutAnimatorListener in mode 0. Visibility is not
     * changed here.
     */
    public static void slideOutView(MainFragment fragment, View view) {
        MainBinding currentBinding = fragment.binding;
        Intrinsics.checkNotNull(currentBinding);
        if (view.equals(currentBinding.holdToResetTextView)) {
            fragment.firstButtonAnimated = true;
        } else {
            MainBinding currentBinding2 = fragment.binding;
            Intrinsics.checkNotNull(currentBinding2);
            if (view.equals(currentBinding2.settingsButton)) {
                fragment.secondButtonAnimated = true;
            }
        }
        float height = view.getHeight() + 100.0f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0.0f, height);
        animator.setDuration(300L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new FadeOutAnimatorListener(view, fragment, 0));
        animator.start();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // No state set yet reads as null. That null falls into the plain
        // pause branch.
        Object value = getViewModel().uiState.getValue();
        UiState state = (UiState) value;
        if (state instanceof BpmChangedState) {
            getViewModel().pauseMetronome();
            // Only a pending beat marks the animator active, so onResume() knows to reschedule. The task
            // is then cancelled so no beats fire while paused.
            if (metronomeAnimator.beatTask != null) {
                metronomeAnimator.active = true;
                metronomeAnimator.cancelBeatTask();
            }
        } else if (state instanceof SingleTapState || state instanceof IdleState || state instanceof TapsState || state == null) {
            // States other than BpmChangedState only pause the view model's metronome; the
            // animator is left as it is.
            getViewModel().pauseMetronome();
        } else {
            // Any other UiState subtype throws, so a new subtype needs a branch here and a
            // matching one in onResume().
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume follows onCreateView(), which already applied preferences and started no beats, so
        // it is skipped once.
        if (!isFirstResume) {
            applyPreferences();
            Object value = getViewModel().uiState.getValue();
            UiState state = (UiState) value;
            if (state instanceof BpmChangedState) {
                getViewModel().resumeMetronome();
                // Beats restart only if a pending beat was cancelled in onPause(), the tempo is locked
                // and the bpm is positive. Clearing active afterwards stops a second resume from
                // scheduling twice.
                if (getViewModel().locked && metronomeAnimator.active && metronomeAnimator.bpm > 0.0) {
                    metronomeAnimator.scheduleNextBeat();
                    metronomeAnimator.active = false;
                }
            } else if (state instanceof SingleTapState || state instanceof IdleState || state instanceof TapsState || state == null) {
                getViewModel().resumeMetronome();
            } else {
                throw new NoWhenBranchMatchedException();
            }
        } else {
            isFirstResume = false;
        }
    }

    // Starts repeating BPM steps after the button has been held for 300 ms.
    public final void handlePress(boolean increaseBpm) {
        if (isHolding) return;
        isHolding = true;
        pressStartTime = System.currentTimeMillis();
        // Every new hold starts again at the slowest interval of 250 ms.
        holdDelay = 250;
        pressRunnable = new DelayedActionRunnable(this, increaseBpm, 0);
        // The first step fires only after 300 ms. If cancelPendingCallbacks() runs before then, it
        // removes pressRunnable, so a short tap posts nothing further.
        mainHandler.postDelayed(pressRunnable, 300);
    }

    // Applies one BPM step and reposts itself; the delay shrinks the longer the button is held.
    public final void handleRelease(boolean increaseBpm) {
        if (!isHolding) return;
        long holdDuration = System.currentTimeMillis() - pressStartTime;
        // How long the button has been held picks the interval: under 1 s gives 250 ms, under 2 s
        // gives 150 ms, under 3 s gives 100 ms, and anything longer gives 62 ms. Example: 2500 ms
        // after the press, the next step comes 100 ms later.
        holdDelay = holdDuration < 1000 ? 250 : holdDuration < 2000 ? 150 : holdDuration < 3000 ? 100 : 62;
        if (increaseBpm) getViewModel().increaseBpm(); else getViewModel().decreaseBpm();
        // Restarts the pulse after each step, so a locked tempo's indicator follows the new bpm.
        startMetronomeAnimation();
        // Each step replaces the stored reference, so cancelPendingCallbacks() only has to remove
        // the latest runnable.
        releaseRunnable = new DelayedActionRunnable(this, increaseBpm, 1);
        mainHandler.postDelayed(releaseRunnable, holdDelay);
    }

    public final void cancelPendingCallbacks() {
        // isHolding is cleared first, so any step that still reaches handleRelease() returns
        // early. The two removals stop any runnables that are still queued.
        isHolding = false;
        if (pressRunnable != null) mainHandler.removeCallbacks(pressRunnable);
        if (releaseRunnable != null) mainHandler.removeCallbacks(releaseRunnable);
        pressRunnable = null;
        releaseRunnable = null;
    }

    public final void startMetronomeAnimation() {
        // Nothing is animated unless the tempo is locked and the state is BpmChangedState.
        if (getViewModel().locked) {
            Object value = getViewModel().uiState.getValue();
            UiState state = (UiState) value;
            if (state instanceof BpmChangedState) {
                // The bpm is taken from the current BpmChangedState, so the pulse rate matches
                // what that state reports.
                metronomeAnimator.start(binding.metronomeIndicator, binding.bpmTextView, ((BpmChangedState) state).bpm);
            }
        }
    }

    public final void setRandomBackgroundColor() {
        // Math.random() * 100 truncates to 0..99, and the modulo wraps that into the array.
        // Example: index 57 with 10 colours picks entry 7. An empty array makes the modulo throw
        // ArithmeticException.
        int randomIndex = (int) (Math.random() * 100);
        int[] colors = this.requireContext().getResources().getIntArray(R.array.random_background_colors);
        Intrinsics.checkNotNullExpressionValue(colors, "getIntArray(...)");
        int bgColor = colors[randomIndex % colors.length];

        binding.container.setBackgroundColor(bgColor);

        Log.d("SystemBars", "MainFragment.setRandomBackgroundColor - calling updateSystemBarsColor with: " + String.format("#%08X", bgColor));
        FragmentActivity host = this.requireActivity();
        // Only a MainActivity host receives the colour, through an ActivityUiRunnable in mode 1.
        // runOnUiThread runs it at once when the caller is already on the UI thread.
        MainActivity activity = (host instanceof MainActivity) ? (MainActivity) host : null;
        if (activity != null) {
            activity.runOnUiThread(new ActivityUiRunnable(activity, bgColor, 1));
        }

        // Passing the colour instead of null makes updateAccentColor() darken the random colour
        // rather than the stored one.
        updateAccentColor(bgColor);

        PreferencesRepository repo = preferencesRepository;
        if (repo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        // The indicator takes the stored text colour, the same tint that applyPreferences() gives
        // it.
        int textColor = repo.getTextColor();
        binding.metronomeIndicator.setBackgroundTintList(ColorStateList.valueOf(textColor));

        // A background with luminance above 0.5 gets a black ripple tint and any other gets white,
        // both at alpha 77, about 30%. Example: pure white (luminance 1.0) gets black; pure blue
        // (luminance 0.0722) gets white.
        float brightness = luminance(bgColor);
        boolean isDark = brightness > 0.5f;
        int alpha = 77;
        int rippleColor = Color.argb(alpha, isDark ? 0 : 255, isDark ? 0 : 255, isDark ? 0 : 255);

        Drawable dBg = binding.beforeDecimalTextView.getBackground();
        if (dBg != null) dBg.setTint(rippleColor);

        Drawable cBg = binding.afterDecimalTextView.getBackground();
        if (cBg != null) cBg.setTint(rippleColor);
    }

    /**
     * The weights sum to 1, so the result runs from 0.0 for black to 1.0 for white, and alpha is
     * ignored. Example: grey 128,128,128 gives 128/255 ≈ 0.502, just above the 0.5 threshold used
     * by the tint code.
     */
    public static float luminance(int color) {
        return 0.2126f * Color.red(color)/255f +
                0.7152f * Color.green(color)/255f +
                0.0722f * Color.blue(color)/255f;
    }

    public final void updateBackgroundColor() {
        // In random mode, setRandomBackgroundColor() handles the system-bar colour and the FAB
        // itself. The fixed branch does the same steps with the stored colour.
        if (preferencesRepository.isRandomColorEnabled()) {
            setRandomBackgroundColor();
        } else {
            int color = preferencesRepository.getBackgroundColor();
            binding.container.setBackgroundColor(color);
            Log.d("SystemBars", "MainFragment.updateBackgroundColor - calling updateSystemBarsColor with: " + String.format("#%08X", color));
            FragmentActivity host = this.requireActivity();
            MainActivity activity = (host instanceof MainActivity) ? (MainActivity) host : null;
            if (activity != null) {
                activity.runOnUiThread(new ActivityUiRunnable(activity, color, 1));
            }
            // setRandomBackgroundColor() tints the FAB from the random colour itself.
            updateAccentColor(null);
        }
        // Runs after both branches so the decimal ripples follow whichever colour was just set.
        updateButtonTint();
    }

    public final void updateButtonTint() {
        boolean isDark;
        try {
            // The colour actually on the container takes priority, so after a random pick the tint
            // follows that colour. A background that is not a ColorDrawable, or any exception
            // while reading it, falls back to the stored background colour.
            Drawable b = binding.container.getBackground();
            isDark = luminance(b instanceof ColorDrawable
                    ? ((ColorDrawable)b).getColor()
                    : preferencesRepository.getBackgroundColor()) > 0.5f;
        } catch (Exception e) {
            isDark = luminance(preferencesRepository.getBackgroundColor()) > 0.5f;
        }
        int rippleColor = Color.argb(
                77,
                isDark ? 0 : 255,
                isDark ? 0 : 255,
                isDark ? 0 : 255);
        Drawable dBg = binding.beforeDecimalTextView.getBackground(); if (dBg != null) dBg.setTint(rippleColor);
        Drawable cBg = binding.afterDecimalTextView.getBackground(); if (cBg != null) cBg.setTint(rippleColor);
    }

    // The FAB takes the background color darkened by a quarter.
    public final void updateAccentColor(Integer bgColor) {
        // Each channel is multiplied by 0.75 and truncated, and alpha is kept. Example: 0xFF8040C0
        // becomes alpha 0xFF with red 96, green 48 and blue 144.
        int accent = bgColor != null ? bgColor : preferencesRepository.getBackgroundColor();
        int textColor = preferencesRepository.getTextColor();
        float factor = 0.75f;
        int newAlpha = Color.alpha(accent);
        int newRed = Math.min((int)(Color.red(accent) * factor), 255);
        int newGreen = Math.min((int)(Color.green(accent) * factor), 255);
        int newBlue = Math.min((int)(Color.blue(accent) * factor), 255);
        int darkerColor = Color.argb(newAlpha, newRed, newGreen, newBlue);

        binding.lockButton.setBackgroundTintList(ColorStateList.valueOf(darkerColor));
        // The icon uses the stored text colour, not the darkened accent.
        binding.lockButton.setImageTintList(ColorStateList.valueOf(textColor));
    }

    public final void applyPreferences() {
        // The background goes first because updateButtonTint(), called again below, reads the
        // colour this leaves on the container.
        updateBackgroundColor();
        PreferencesRepository preferencesRepository1 = this.preferencesRepository;
        if (preferencesRepository1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        int textColor = preferencesRepository1.getTextColor();
        // One stored text colour goes to every text view and, as a colour filter, to the settings
        // icon.
        binding.bpmTextView.setTextColor(textColor);
        binding.preciseBpmTextView.setTextColor(textColor);
        binding.tapCountTextView.setTextColor(textColor);
        binding.statusTextView.setTextColor(textColor);
        binding.holdToResetTextView.setTextColor(textColor);
        binding.secondaryTextView.setTextColor(textColor);
        binding.undoButton.setTextColor(textColor);
        binding.settingsButton.setColorFilter(textColor);
        binding.beforeDecimalTextView.setTextColor(textColor);
        binding.afterDecimalTextView.setTextColor(textColor);

        PreferencesRepository preferencesRepository2 = this.preferencesRepository;
        if (preferencesRepository2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        int buttonColor = preferencesRepository2.getTextColor();
        binding.metronomeIndicator.setBackgroundTintList(ColorStateList.valueOf(buttonColor));
        updateButtonTint();
        MainBinding currentBinding = binding;
        PreferencesRepository preferencesRepository3 = this.preferencesRepository;
        if (preferencesRepository3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        // keepScreenOn defaults to false. Setting it on the tap area keeps the display on while
        // that view is visible.
        currentBinding.tapArea.setKeepScreenOn(preferencesRepository3.sharedPreferences.getBoolean("keepScreenOn", false));
        PreferencesRepository preferencesRepository4 = this.preferencesRepository;
        if (preferencesRepository4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        // visualFeedback defaults to true. When it is on, the theme's selectableItemBackground is
        // resolved and set as the tap area's background; when it is off, the background is removed
        // entirely.
        if (preferencesRepository4.sharedPreferences.getBoolean("visualFeedback", true)) {
            TypedValue tv = new TypedValue();
            this.requireContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
            currentBinding.tapArea.setBackgroundResource(tv.resourceId);
        } else {
            currentBinding.tapArea.setBackground(null);
        }
        PreferencesRepository preferencesRepository5 = this.preferencesRepository;
        if (preferencesRepository5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
        // In random mode the colour was already sent to the host by setRandomBackgroundColor(), so
        // the stored colour is sent only when random mode is off.
        if (!preferencesRepository5.isRandomColorEnabled()) {
            PreferencesRepository preferencesRepository6 = this.preferencesRepository;
            if (preferencesRepository6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
                throw null;
            }
            int color = preferencesRepository6.getBackgroundColor();
            Log.d("SystemBars", "MainFragment.setPreferences - calling updateSystemBarsColor with: " + String.format("#%08X", color));
            FragmentActivity host = this.requireActivity();
            MainActivity activity = (host instanceof MainActivity) ? (MainActivity) host : null;
            if (activity != null) {
                activity.runOnUiThread(new ActivityUiRunnable(activity, color, 1));
            }
        }
    }

    /**
     * Throws UninitializedPropertyAccessException until onCreateView() assigns viewModel; after
     * that the same instance serves every later view.
     */
    public final MainViewModel getViewModel() {
        MainViewModel mainViewModel = this.viewModel;
        if (mainViewModel != null) {
            return mainViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    public final void resetViews() {
        // 4 is View.INVISIBLE, which keeps the indicator's layout space. 8 is View.GONE, which
        // removes the other four views from the layout.
        binding.metronomeIndicator.setVisibility(4);
        binding.secondaryTextView.setVisibility(8);
        binding.undoButton.setVisibility(8);
        binding.beforeDecimalTextView.setVisibility(8);
        binding.afterDecimalTextView.setVisibility(8);
        // Stops both animator parts and any held step, so nothing keeps driving the views just
        // hidden.
        metronomeAnimator.cancelPrimary();
        metronomeAnimator.cancelSecondary();
        cancelPendingCallbacks();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ActionDispatcher callback = this.backPressedCallback;
        // backPressedCallback is null only when onCreateView() never reached its assignment. In
        // that case this throws after super.onDestroyView() has already run.
        if (callback != null) {
            // Removes the back callback registered in onCreateView().
            callback.remove();
            // The animator parts, the pending beat and the hold callbacks are all stopped while
            // the views still exist, since each of them drives those views.
            metronomeAnimator.cancelPrimary();
            metronomeAnimator.cancelSecondary();
            metronomeAnimator.cancelBeatTask();
            metronomeAnimator.listener = null;
            metronomeAnimator.active = false;
            cancelPendingCallbacks();
            // Cleared last, because the cancel calls above do not read it. Any later use of
            // binding fails until onCreateView() runs again.
            this.binding = null;
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("backPressedCallback");
        throw null;
    }

    /**
     * Reads the vibrate preference (default false) and buzzes for 100 ms through whichever API the
     * device level supports: the VibratorManager default vibrator from level 31, the Vibrator
     * service with a one-shot effect from 26, and the plain vibrate(long) below that. A missing
     * service skips the buzz without error.
     */
    public final void vibrate() {
        PreferencesRepository preferencesRepository1 = this.preferencesRepository;
        Vibrator vibrator = null;
        if (preferencesRepository1 != null) {
            if (preferencesRepository1.sharedPreferences.getBoolean("vibrate", false)) {
                int i = Build.VERSION.SDK_INT;
                if (i >= 31) {
                    VibratorManager vibratorManager = (VibratorManager) ContextCompat.getSystemService(requireContext(), VibratorManager.class);
                    if (vibratorManager != null) {
                        vibrator = vibratorManager.getDefaultVibrator();
                    }
                    if (vibrator != null) {
                        // Inside these two branches i is at least 26, so the amplitude is
                        // always -1.
                        vibrator.vibrate(VibrationEffect.createOneShot(100L, i >= 26 ? -1 : 255));
                    }
                } else if (i >= 26) {
                    Vibrator vibrator2 = (Vibrator) ContextCompat.getSystemService(requireContext(), Vibrator.class);
                    if (vibrator2 != null) {
                        // -1 is VibrationEffect.DEFAULT_AMPLITUDE, which leaves the strength to
                        // the device.
                        vibrator2.vibrate(VibrationEffect.createOneShot(100L, i >= 26 ? -1 : 255));
                    }
                } else {
                    Vibrator vibrator3 = (Vibrator) ContextCompat.getSystemService(requireContext(), Vibrator.class);
                    if (vibrator3 != null) {
                        vibrator3.vibrate(100);
                    }
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
            throw null;
        }
    }
}
