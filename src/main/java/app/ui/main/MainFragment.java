package app.ui.main;

import L.E_2;
import L.P_2;

import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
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
import androidx.fragment.app.O_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.soltadex.tapbpmfinder.ui.main.MainActivity;

import data.PreferencesRepository;
import databinding.MainBinding;

import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hosts the tap-to-measure screen. Its binding exists only between w() and x(); every method that
 * reads binding must run inside that window.
 */
public final class MainFragment extends androidx.fragment.app.r_2 {

    public MainBinding binding;
    public MainViewModel viewModel;
    public PreferencesRepository preferencesRepository;

    // --- STATE VARIABLES ---
    public boolean firstButtonAnimated = false;
    public boolean secondButtonAnimated = false;
    public boolean isFirstResume = true;
    public MetronomeAnimator metronomeAnimator;
    public BackPressedCallback backPressedCallback;

    public boolean isHolding = false;
    public long pressStartTime = 0;
    public long lastEventTime = 0;
    public boolean pendingUpdate = false;
    public boolean pendingFlag = false;
    public UiState lastState;
    public long lastReleaseTime = 0;

    // --- BUTTON HANDLING ---
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Milliseconds between repeated BPM steps while a button is held. handlePress resets it to 250
     * and handleRelease lowers it as the hold goes on.
     */
    public long holdDelay = 250;
    public DelayedRunnable releaseRunnable;
    public DelayedRunnable pressRunnable;

    @Override
    public final View w(LayoutInflater inflater, ViewGroup group) {
        // Each lookup below stores its id in i before the call. If a view is not found, the final
        // throw names the first id that failed.
        V2.h_2.e(inflater, "inflater");
        View view = inflater.inflate(2131492921, group, false);

        int i = 2131296359;
        TextView afterDecimalTextView = (TextView) R0.a_2.t(view, i);
        if (afterDecimalTextView != null) {
            i = 2131296360;
            TextView beforeDecimalTextView = (TextView) R0.a_2.t(view, i);
            if (beforeDecimalTextView != null) {
                i = 2131296361;
                Group beforeDecimalsGroup = (Group) R0.a_2.t(view, i);
                if (beforeDecimalsGroup != null) {
                    i = 2131296362;
                    TextView bpmTextView = (TextView) R0.a_2.t(view, i);
                    if (bpmTextView != null) {
                        i = 2131296385;
                        View tapArea = R0.a_2.t(view, i);
                        if (tapArea != null) {
                            i = 2131296493;
                            TextView controlsTextView = (TextView) R0.a_2.t(view, i);
                            if (controlsTextView != null) {
                                i = 2131296528;
                                FloatingActionButton floatingActionButton = (FloatingActionButton) R0.a_2.t(view, i);
                                if (floatingActionButton != null) {
                                    i = 2131296529;
                                    TextView secondaryTextView = (TextView) R0.a_2.t(view, i);
                                    if (secondaryTextView != null) {
                                        i = 2131296558;
                                        View metronomeIndicator = R0.a_2.t(view, i);
                                        if (metronomeIndicator != null) {
                                            i = 2131296610;
                                            TextView modeTextView = (TextView) R0.a_2.t(view, i);
                                            if (modeTextView != null) {
                                                i = 2131296647;
                                                TextView plusButton = (TextView) R0.a_2.t(view, i);
                                                if (plusButton != null) {
                                                    i = 2131296700;
                                                    ImageButton imageButton = (ImageButton) R0.a_2.t(view, i);
                                                    if (imageButton != null) {
                                                        i = 2131296760;
                                                        TextView statusTextView = (TextView) R0.a_2.t(view, i);
                                                        if (statusTextView != null) {
                                                            i = 2131296761;
                                                            TextView undoButton = (TextView) R0.a_2.t(view, i);
                                                            if (undoButton != null) {
                                                                // The root view fills both the root and container
                                                                // slots, so background colors set on container paint
                                                                // the whole screen.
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

                                                                Application application = J().getApplication();
                                                                V2.h_2.d(application, "getApplication(...)");
                                                                viewModel = new MainViewModel(application);
                                                                // The repository must exist before
                                                                // applyPreferences() below, because every color step
                                                                // reads it.
                                                                preferencesRepository = new PreferencesRepository(K());
                                                                metronomeAnimator = new MetronomeAnimator();
                                                                // The listener is cleared again in x(), so the
                                                                // animator cannot call back into a fragment whose
                                                                // view is gone.
                                                                metronomeAnimator.listener = new ObserverCallback(this, 3);

                                                                binding.tapArea.setOnClickListener(new ClickListener(this, 0));
                                                                binding.tapArea.setOnLongClickListener(new LongClickListener(this));
                                                                binding.settingsButton.setOnClickListener(new ClickListener(this, 1));
                                                                binding.fab.setOnClickListener(new ClickListener(this, 2));
                                                                binding.beforeDecimalTextView.setOnTouchListener(new TouchListener(0, this));
                                                                binding.afterDecimalTextView.setOnTouchListener(new TouchListener(1, this));

                                                                MainViewModel model = getViewModel();
                                                                // Observers are tied to the view's lifecycle owner,
                                                                // so they are dropped when the view is destroyed.
                                                                // They are not dropped with the fragment. Reading
                                                                // the owner outside the view's lifetime throws.
                                                                O_2 viewLifecycleOwner = this.b0_3;
                                                                if (viewLifecycleOwner == null) {
                                                                    throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
                                                                }
                                                                model.uiState.d(viewLifecycleOwner, new ObserverAdapter(new ObserverCallback(this, 0)));
                                                                MainViewModel model1 = getViewModel();
                                                                O_2 viewLifecycleOwner1 = this.b0_3;
                                                                if (viewLifecycleOwner1 == null) {
                                                                    throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
                                                                }
                                                                model1.uiEvents.d(viewLifecycleOwner1, new ObserverAdapter(new ObserverCallback(this, 1)));
                                                                MainViewModel model3 = getViewModel();
                                                                O_2 viewLifecycleOwner2 = this.b0_3;
                                                                if (viewLifecycleOwner2 == null) {
                                                                    throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
                                                                }
                                                                model3.announcement.d(viewLifecycleOwner2, new ObserverAdapter(new ObserverCallback(this, 2)));

                                                                // Runs after binding, repository and animator are
                                                                // all assigned, since it touches each of them.
                                                                applyPreferences();

                                                                backPressedCallback = new BackPressedCallback(0, this);
                                                                // The callback is registered with this fragment as
                                                                // owner. x() also cancels its registrations by hand.
                                                                J().m().a(this, backPressedCallback);

                                                                ConstraintLayout constraintLayout = binding.root;
                                                                B1.m_2 insetsListener = new B1.m_2(6, this);
                                                                WeakHashMap weakHashMap = P_2.a;
                                                                E_2.u(constraintLayout, insetsListener);
                                                                ConstraintLayout root = binding.root;
                                                                V2.h_2.d(root, "getRoot(...)");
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
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    // Shrinks a pressed view slightly and lowers its elevation; restores both on release.
    public static void animatePressState(View view, boolean pressed) {
        // Pressed means 92% size and zero elevation. Release restores 1.0 scale and 2 elevation,
        // each over 100 ms.
        float scale = pressed ? 0.92f : 1.0f;
        float elevation = pressed ? 0.0f : 2.0f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(100L).setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
        view.animate().translationZ(elevation).setDuration(100L).start();
    }

    /**
     * Both slide methods set the flag for the controls text or the settings button. A true flag
     * means the view has been animated at least once, in either direction.
     */
    public static void slideInView(MainFragment fragment, View view) {
        MainBinding currentBinding = fragment.binding;
        V2.h_2.b(currentBinding);
        if (view.equals(currentBinding.controlsTextView)) {
            fragment.firstButtonAnimated = true;
        } else {
            MainBinding currentBinding2 = fragment.binding;
            V2.h_2.b(currentBinding2);
            if (view.equals(currentBinding2.settingsButton)) {
                fragment.secondButtonAnimated = true;
            }
        }
        view.setVisibility(0);
        // The start offset is the view's height plus 100 px, so the view begins fully below its
        // place. For example, a height of 120 starts at 220. A view not yet laid out has height 0
        // and starts 100 px down.
        float height = view.getHeight() + 100.0f;
        view.setTranslationY(height);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", height, 0.0f);
        animator.setDuration(300L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ViewAnimatorListener(view, fragment, 1));
        animator.start();
    }

    public static void slideOutView(MainFragment fragment, View view) {
        MainBinding currentBinding = fragment.binding;
        V2.h_2.b(currentBinding);
        if (view.equals(currentBinding.controlsTextView)) {
            fragment.firstButtonAnimated = true;
        } else {
            MainBinding currentBinding2 = fragment.binding;
            V2.h_2.b(currentBinding2);
            if (view.equals(currentBinding2.settingsButton)) {
                fragment.secondButtonAnimated = true;
            }
        }
        // This does not change visibility here. It slides the view down by the same height + 100
        // offset that slideInView uses.
        float height = view.getHeight() + 100.0f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0.0f, height);
        animator.setDuration(300L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ViewAnimatorListener(view, fragment, 0));
        animator.start();
    }

    @Override
    public final void A() {
        this.P = true;
        // A stored value equal to y_2.k is handled as no state. That null falls into the plain
        // pause branch.
        Object value = getViewModel().uiState.e;
        if (value == androidx.lifecycle.y_2.k) {
            value = null;
        }
        UiState state = (UiState) value;
        if (state instanceof MeasuringState) {
            getViewModel().pauseMetronome();
            // Only a pending beat marks the animator active, so B() knows to reschedule. The task
            // is then cancelled so no beats fire while paused.
            if (metronomeAnimator.beatTask != null) {
                metronomeAnimator.active = true;
                metronomeAnimator.cancelBeatTask();
            }
        } else if (state instanceof LoadingState || state instanceof IdleState || state instanceof ResultState || state == null) {
            getViewModel().pauseMetronome();
        } else {
            // Any UiState other than the four listed types, or null, throws here.
            throw new G1.m_2(0);
        }
    }

    @Override
    public final void B() {
        this.P = true;
        // The first resume follows w(), which already applied preferences and started no beats, so
        // it is skipped once.
        if (!isFirstResume) {
            applyPreferences();
            Object value = getViewModel().uiState.e;
            if (value == androidx.lifecycle.y_2.k) {
                value = null;
            }
            UiState state = (UiState) value;
            if (state instanceof MeasuringState) {
                getViewModel().resumeMetronome();
                // Beats restart only if a pending beat was cancelled in A(), the tempo is locked
                // and the bpm is positive. Clearing active afterwards stops a second resume from
                // scheduling twice.
                if (getViewModel().locked && metronomeAnimator.active && metronomeAnimator.bpm > 0.0) {
                    metronomeAnimator.scheduleNextBeat();
                    metronomeAnimator.active = false;
                }
            } else if (state instanceof LoadingState || state instanceof IdleState || state instanceof ResultState || state == null) {
                getViewModel().resumeMetronome();
            } else {
                throw new G1.m_2(0);
            }
        } else {
            isFirstResume = false;
        }
    }

    // Starts repeating BPM steps after the button has been held for 300 ms.
    public final void handlePress(boolean increaseBpm) {
        // Ignores a second press while one hold is already running. cancelPendingCallbacks() is
        // what clears the flag again.
        if (isHolding) return;
        isHolding = true;
        pressStartTime = System.currentTimeMillis();
        holdDelay = 250;
        pressRunnable = new DelayedRunnable(this, increaseBpm, 0);
        mainHandler.postDelayed(pressRunnable, 300);
    }

    // Applies one BPM step and reposts itself; the delay shrinks the longer the button is held.
    public final void handleRelease(boolean increaseBpm) {
        if (!isHolding) return;
        long holdDuration = System.currentTimeMillis() - pressStartTime;
        // The step interval shrinks with hold time: under 1 s it is 250 ms, under 2 s 150 ms,
        // under 3 s 100 ms, and 62 ms after that. For example, holding for 2.5 s gives a 100 ms
        // interval.
        holdDelay = holdDuration < 1000 ? 250 : holdDuration < 2000 ? 150 : holdDuration < 3000 ? 100 : 62;
        if (increaseBpm) getViewModel().increaseBpm(); else getViewModel().decreaseBpm();
        startMetronomeAnimation();
        releaseRunnable = new DelayedRunnable(this, increaseBpm, 1);
        mainHandler.postDelayed(releaseRunnable, holdDelay);
    }

    public final void cancelPendingCallbacks() {
        // Clearing isHolding first lets the next handlePress start a new hold. The nulls stop
        // stale runnables from being removed twice.
        isHolding = false;
        if (pressRunnable != null) mainHandler.removeCallbacks(pressRunnable);
        if (releaseRunnable != null) mainHandler.removeCallbacks(releaseRunnable);
        pressRunnable = null;
        releaseRunnable = null;
    }

    public final void startMetronomeAnimation() {
        // Nothing is animated unless the tempo is locked and the state is MeasuringState.
        if (getViewModel().locked) {
            Object value = getViewModel().uiState.e;
            if (value == androidx.lifecycle.y_2.k) {
                value = null;
            }
            UiState state = (UiState) value;
            if (state instanceof MeasuringState) {
                metronomeAnimator.start(binding.metronomeIndicator, binding.bpmTextView, ((MeasuringState) state).bpm);
            }
        }
    }

    public final void setRandomBackgroundColor() {
        // randomIndex falls in 0..99, and the modulo maps it onto the array. With 12 colors,
        // indices 0–3 get 9 of the 100 values and the rest get 8. An empty array makes the modulo
        // throw ArithmeticException.
        int randomIndex = (int) (Math.random() * 100);
        int[] colors = this.K().getResources().getIntArray(2130903042);
        V2.h_2.d(colors, "getIntArray(...)");
        int bgColor = colors[randomIndex % colors.length];

        binding.container.setBackgroundColor(bgColor);

        Log.d("SystemBars", "MainFragment.setRandomBackgroundColor - calling updateSystemBarsColor with: " + String.format("#%08X", bgColor));
        e.m_2 host = this.J();
        // The system bars are recolored only when the host is a MainActivity. Any other host
        // leaves them as they are.
        MainActivity activity = (host instanceof MainActivity) ? (MainActivity) host : null;
        if (activity != null) {
            activity.runOnUiThread(new ActivityUiRunnable(activity, bgColor, 1));
        }

        // The random color is passed explicitly, because the stored preference color is not what
        // is on screen.
        updateAccentColor(bgColor);

        PreferencesRepository repo = preferencesRepository;
        if (repo == null) {
            V2.h_2.h("preferencesRepository");
            throw null;
        }
        int textColor = repo.getTextColor();
        binding.metronomeIndicator.setBackgroundTintList(ColorStateList.valueOf(textColor));

        float brightness = luminance(bgColor);
        // isDark is true for a bright background. A bright background gets a black ripple and a
        // dim one gets a white ripple, both at alpha 77 of 255 (about 30%).
        boolean isDark = brightness > 0.5f;
        int alpha = 77;
        int rippleColor = Color.argb(alpha, isDark ? 0 : 255, isDark ? 0 : 255, isDark ? 0 : 255);

        Drawable dBg = binding.beforeDecimalTextView.getBackground();
        if (dBg != null) dBg.setTint(rippleColor);

        Drawable cBg = binding.afterDecimalTextView.getBackground();
        if (cBg != null) cBg.setTint(rippleColor);
    }

    public static float luminance(int color) {
        // The weights sum to 1, so the result is in 0..1. It works on raw 0–255 channels with no
        // gamma step. For example, white gives 1.0 and pure red gives 0.2126.
        return 0.2126f * Color.red(color)/255f +
                0.7152f * Color.green(color)/255f +
                0.0722f * Color.blue(color)/255f;
    }

    public final void updateBackgroundColor() {
        if (preferencesRepository.isRandomColorEnabled()) {
            setRandomBackgroundColor();
        } else {
            int color = preferencesRepository.getBackgroundColor();
            binding.container.setBackgroundColor(color);
            Log.d("SystemBars", "MainFragment.updateBackgroundColor - calling updateSystemBarsColor with: " + String.format("#%08X", color));
            e.m_2 host = this.J();
            MainActivity activity = (host instanceof MainActivity) ? (MainActivity) host : null;
            if (activity != null) {
                activity.runOnUiThread(new ActivityUiRunnable(activity, color, 1));
            }
        }
        updateAccentColor(null);
        updateButtonTint();
    }

    public final void updateButtonTint() {
        boolean isDark;
        try {
            // This reads the color actually drawn, which may be a random one. It falls back to the
            // stored background if the drawable is not a ColorDrawable or the read throws.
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
        // A null argument means the stored background color is used.
        int accent = bgColor != null ? bgColor : preferencesRepository.getBackgroundColor();
        int textColor = preferencesRepository.getTextColor();
        float factor = 0.75f;
        int newAlpha = Color.alpha(accent);
        // Each channel is multiplied by 0.75 and truncated, while alpha is kept. For example, 200
        // becomes 150 and 255 becomes 191.
        int newRed = R0.a_2.i((int)(Color.red(accent) * factor), 255);
        int newGreen = R0.a_2.i((int)(Color.green(accent) * factor), 255);
        int newBlue = R0.a_2.i((int)(Color.blue(accent) * factor), 255);
        int darkerColor = Color.argb(newAlpha, newRed, newGreen, newBlue);

        binding.fab.setBackgroundTintList(ColorStateList.valueOf(darkerColor));
        binding.fab.setImageTintList(ColorStateList.valueOf(textColor));
    }

    public final void applyPreferences() {
        // Background goes first, so the tint and ripple steps below see the final container color.
        updateBackgroundColor();
        PreferencesRepository preferencesRepository1 = this.preferencesRepository;
        if (preferencesRepository1 == null) {
            V2.h_2.h("preferencesRepository");
            throw null;
        }
        int textColor = preferencesRepository1.getTextColor();
        binding.bpmTextView.setTextColor(textColor);
        binding.modeTextView.setTextColor(textColor);
        binding.plusButton.setTextColor(textColor);
        binding.statusTextView.setTextColor(textColor);
        binding.controlsTextView.setTextColor(textColor);
        binding.secondaryTextView.setTextColor(textColor);
        binding.undoButton.setTextColor(textColor);
        binding.settingsButton.setColorFilter(textColor);
        binding.beforeDecimalTextView.setTextColor(textColor);
        binding.afterDecimalTextView.setTextColor(textColor);
        updateAccentColor(null);

        PreferencesRepository preferencesRepository2 = this.preferencesRepository;
        if (preferencesRepository2 == null) {
            V2.h_2.h("preferencesRepository");
            throw null;
        }
        int buttonColor = preferencesRepository2.getTextColor();
        binding.metronomeIndicator.setBackgroundTintList(ColorStateList.valueOf(buttonColor));
        updateButtonTint();
        MainBinding currentBinding = binding;
        PreferencesRepository preferencesRepository3 = this.preferencesRepository;
        if (preferencesRepository3 == null) {
            V2.h_2.h("preferencesRepository");
            throw null;
        }
        // Keeping the screen on is off unless the preference is set.
        currentBinding.tapArea.setKeepScreenOn(preferencesRepository3.prefs.getBoolean("keepScreenOn", false));
        PreferencesRepository preferencesRepository4 = this.preferencesRepository;
        if (preferencesRepository4 == null) {
            V2.h_2.h("preferencesRepository");
            throw null;
        }
        // Tap feedback is on by default. It uses the theme's selectableItemBackground, and turning
        // it off removes the tap area's background entirely.
        if (preferencesRepository4.prefs.getBoolean("visualFeedback", true)) {
            TypedValue tv = new TypedValue();
            this.K().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
            currentBinding.tapArea.setBackgroundResource(tv.resourceId);
        } else {
            currentBinding.tapArea.setBackground(null);
        }
        PreferencesRepository preferencesRepository5 = this.preferencesRepository;
        if (preferencesRepository5 == null) {
            V2.h_2.h("preferencesRepository");
            throw null;
        }
        // With random colors on, updateBackgroundColor() has already sent the system bar color, so
        // only the fixed color is sent here.
        if (!preferencesRepository5.isRandomColorEnabled()) {
            PreferencesRepository preferencesRepository6 = this.preferencesRepository;
            if (preferencesRepository6 == null) {
                V2.h_2.h("preferencesRepository");
                throw null;
            }
            int color = preferencesRepository6.getBackgroundColor();
            Log.d("SystemBars", "MainFragment.setPreferences - calling updateSystemBarsColor with: " + String.format("#%08X", color));
            e.m_2 host = this.J();
            MainActivity activity = (host instanceof MainActivity) ? (MainActivity) host : null;
            if (activity != null) {
                activity.runOnUiThread(new ActivityUiRunnable(activity, color, 1));
            }
        }
    }

    public final MainViewModel getViewModel() {
        MainViewModel mainViewModel = this.viewModel;
        if (mainViewModel != null) {
            return mainViewModel;
        }
        V2.h_2.h("viewModel");
        throw null;
    }

    public final void resetViews() {
        // The indicator becomes INVISIBLE (4) and keeps its layout space. The other views become
        // GONE (8) and free theirs.
        binding.metronomeIndicator.setVisibility(4);
        binding.secondaryTextView.setVisibility(8);
        binding.undoButton.setVisibility(8);
        binding.beforeDecimalTextView.setVisibility(8);
        binding.afterDecimalTextView.setVisibility(8);
        metronomeAnimator.cancelPrimary();
        metronomeAnimator.cancelSecondary();
        // This also ends any held-button repeat, so no BPM steps arrive after a reset.
        cancelPendingCallbacks();
    }

    @Override
    public final void x() {
        this.P = true;
        BackPressedCallback callback = this.backPressedCallback;
        if (callback != null) {
            // Cancels each registration of the back callback made in w().
            for (androidx.activity.c cancellable : (CopyOnWriteArrayList<androidx.activity.c>) callback.b) {
                cancellable.cancel();
            }
            metronomeAnimator.cancelPrimary();
            metronomeAnimator.cancelSecondary();
            metronomeAnimator.cancelBeatTask();
            metronomeAnimator.listener = null;
            metronomeAnimator.active = false;
            cancelPendingCallbacks();
            // Cleared last, because the cancel calls above do not read it. Any later use of
            // binding fails until w() runs again.
            this.binding = null;
            return;
        }
        V2.h_2.h("backPressedCallback");
        throw null;
    }

    public final void vibrate() {
        PreferencesRepository preferencesRepository1 = this.preferencesRepository;
        Vibrator vibrator = null;
        if (preferencesRepository1 != null) {
            // Vibration is off unless the preference is set. A missing vibrator service is skipped
            // silently.
            if (preferencesRepository1.prefs.getBoolean("vibrate", false)) {
                int i = Build.VERSION.SDK_INT;
                if (i >= 31) {
                    VibratorManager vibratorManager = (VibratorManager) L1.b_2.K(K(), VibratorManager.class);
                    if (vibratorManager != null) {
                        vibrator = vibratorManager.getDefaultVibrator();
                    }
                    if (vibrator != null) {
                        // Inside these two branches i is at least 26, so the first argument is
                        // always -1.
                        vibrator.vibrate(B1.i_2.b(i >= 26 ? -1 : 255));
                    }
                } else if (i >= 26) {
                    Vibrator vibrator2 = (Vibrator) L1.b_2.K(K(), Vibrator.class);
                    if (vibrator2 != null) {
                        vibrator2.vibrate(B1.i_2.b(i >= 26 ? -1 : 255));
                    }
                } else {
                    Vibrator vibrator3 = (Vibrator) L1.b_2.K(K(), Vibrator.class);
                    if (vibrator3 != null) {
                        // Below API 26 this uses a fixed 100 ms buzz.
                        vibrator3.vibrate(100);
                    }
                }
            }
        } else {
            V2.h_2.h("preferencesRepository");
            throw null;
        }
    }
}
