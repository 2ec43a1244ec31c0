/*
 * Function object whose kind selects one behavior for the value passed to invoke. Kind 0 renders a
 * UiState: it animates the hold-to-reset text and settings button on certain transitions from the
 * previous state kept in fragment.uiState, fills the status, BPM and detail views, sets the lock
 * button and back callback, and records the new state last. Kind 1 starts the in-app rating
 * prompt, kind 2 shows the widget announcement dialog, and any other kind flashes the background
 * while the tempo is locked. Kinds 1 and 2 act only on Boolean.TRUE and reset their view-model
 * trigger to false.
 */
package app.ui.main;

import mathutil.BpmMath;

import java.util.concurrent.Executor;

import app.metrics.AnalyticsLogger;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.review.ReviewInfo;

import callbacks.ColorFadeRunnable;

import review.ReviewFlowAction;

import app.data.PreferencesRepository;

import databinding.MainBinding;

import stats.UsageStats;

import kotlin.NoWhenBranchMatchedException;

import androidx.appcompat.app.AlertDialog;

import core.StatPair;
import core.UnitValue;

import helpers.BundleFactory;

import functions.NoArgFunction;
import functions.OneArgFunction;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.metrics.AnalyticsEvent;
import app.metrics.AnalyticsHolder;

import com.google.android.gms.internal.measurement.L1_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.soltadex.tapbpmfinder.R;
import com.soltadex.tapbpmfinder.ui.main.MainActivity;

import java.util.Arrays;
import java.util.Locale;

public final class UiStateObserver implements OneArgFunction {
    /**
     * Kinds 0, 1 and 2 each have their own branch; every other value takes the default flash
     * branch.
     */
    public final int kind;
    public final app.ui.main.MainFragment fragment;

    public UiStateObserver(app.ui.main.MainFragment mainFragment, int i) {
        this.kind = i;
        this.fragment = mainFragment;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                // Kind 0 needs a non-null UiState; the cast or checkNotNull throws otherwise.
                UiState uiState = (UiState) obj;
                Intrinsics.checkNotNull(uiState);
                // fragment.uiState still holds the previously rendered state here and is replaced
                // only at the end of this branch, so every transition test below compares old
                // against new.
                boolean wasLoading = fragment.uiState instanceof app.ui.main.SingleTapState;
                // Leaving SingleTapState for IdleState or TapsState brings the hold-to-reset text
                // back in.
                if (wasLoading && (uiState instanceof app.ui.main.IdleState || uiState instanceof app.ui.main.TapsState)) {
                    MainBinding binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    TextView textView = binding.holdToResetTextView;
                    Intrinsics.checkNotNullExpressionValue(textView, "holdToResetTextView");
                    MainFragment.slideInView(fragment, textView);
                } else if (!(fragment.uiState instanceof app.ui.main.BpmChangedState) && (uiState instanceof app.ui.main.BpmChangedState)) {
                    MainBinding binding2 = fragment.binding;
                    Intrinsics.checkNotNull(binding2);
                    TextView textView2 = binding2.holdToResetTextView;
                    Intrinsics.checkNotNullExpressionValue(textView2, "holdToResetTextView");
                    MainFragment.slideOutView(fragment, textView2);
                    MainBinding binding3 = fragment.binding;
                    Intrinsics.checkNotNull(binding3);
                    View settingsButton = binding3.settingsButton;
                    Intrinsics.checkNotNullExpressionValue(settingsButton, "settingsButton");
                    MainFragment.slideOutView(fragment, settingsButton);
                } else {
                    Object previousState = fragment.uiState;
                    // These branches exclude each other and the first match wins: for
                    // BpmChangedState to SingleTapState only this branch runs, bringing both
                    // controls in, and the SingleTapState slide-out below is skipped.
                    if ((previousState instanceof app.ui.main.BpmChangedState) && !(uiState instanceof app.ui.main.BpmChangedState)) {
                        MainBinding binding4 = fragment.binding;
                        Intrinsics.checkNotNull(binding4);
                        TextView textView3 = binding4.holdToResetTextView;
                        Intrinsics.checkNotNullExpressionValue(textView3, "holdToResetTextView");
                        MainFragment.slideInView(fragment, textView3);
                        MainBinding binding5 = fragment.binding;
                        Intrinsics.checkNotNull(binding5);
                        View settingsButton2 = binding5.settingsButton;
                        Intrinsics.checkNotNullExpressionValue(settingsButton2, "settingsButton");
                        MainFragment.slideInView(fragment, settingsButton2);
                    } else if (previousState != null && (uiState instanceof app.ui.main.SingleTapState)) {
                        MainBinding binding6 = fragment.binding;
                        Intrinsics.checkNotNull(binding6);
                        TextView textView4 = binding6.holdToResetTextView;
                        Intrinsics.checkNotNullExpressionValue(textView4, "holdToResetTextView");
                        MainFragment.slideOutView(fragment, textView4);
                    }
                }
                // SingleTapState and IdleState differ only in the status string: both show the
                // status line, hide the result details and call resetViews.
                if (uiState instanceof app.ui.main.SingleTapState) {
                    MainBinding binding7 = fragment.binding;
                    Intrinsics.checkNotNull(binding7);
                    binding7.statusTextView.setText(R.string.calculating_text);
                    MainBinding binding8 = fragment.binding;
                    Intrinsics.checkNotNull(binding8);
                    binding8.statusTextView.setVisibility(View.VISIBLE);
                    MainBinding binding29 = fragment.binding;
                    Intrinsics.checkNotNull(binding29);
                    binding29.resultDetailsView.setVisibility(View.GONE);
                    fragment.resetViews();
                } else {
                    if (uiState instanceof app.ui.main.IdleState) {
                        MainBinding binding9 = fragment.binding;
                        Intrinsics.checkNotNull(binding9);
                        binding9.statusTextView.setText(R.string.touch_to_start_text);
                        MainBinding binding10 = fragment.binding;
                        Intrinsics.checkNotNull(binding10);
                        binding10.statusTextView.setVisibility(View.VISIBLE);
                        MainBinding binding29 = fragment.binding;
                        Intrinsics.checkNotNull(binding29);
                        binding29.resultDetailsView.setVisibility(View.GONE);
                        fragment.resetViews();
                    } else if (uiState instanceof app.ui.main.TapsState) {
                        MainBinding binding11 = fragment.binding;
                        Intrinsics.checkNotNull(binding11);
                        app.ui.main.TapsState resultState = (app.ui.main.TapsState) uiState;
                        // averageBpm may be null; null, infinite and NaN all render as placeholder
                        // text in both BPM views.
                        Double bpm = resultState.averageBpm;
                        // The large display shows the int from BpmMath.toBpm through %d with the
                        // default locale, for example 120 BPM.
                        binding11.bpmTextView.setText((bpm == null || Double.isInfinite(bpm.doubleValue()) || Double.isNaN(bpm.doubleValue())) ? "-- BPM" : String.format(Locale.getDefault(), "%d BPM", Arrays.copyOf(new Object[]{Integer.valueOf(BpmMath.toBpm(bpm.doubleValue()))}, 1)));
                        MainBinding binding12 = fragment.binding;
                        Intrinsics.checkNotNull(binding12);
                        binding12.statusTextView.setVisibility(View.GONE);
                        MainBinding binding13 = fragment.binding;
                        Intrinsics.checkNotNull(binding13);
                        binding13.bpmTextView.setVisibility(View.VISIBLE);
                        MainBinding binding14 = fragment.binding;
                        Intrinsics.checkNotNull(binding14);
                        binding14.resultDetailsView.setVisibility(View.VISIBLE);
                        MainBinding binding15 = fragment.binding;
                        Intrinsics.checkNotNull(binding15);
                        binding15.tapCountTextView.setText(String.format(Locale.getDefault(), "%d taps", Arrays.copyOf(new Object[]{Integer.valueOf(resultState.count)}, 1)));
                        MainBinding binding16 = fragment.binding;
                        Intrinsics.checkNotNull(binding16);
                        // Two decimals in the default locale: 120.456 prints as 120.46 bpm, or as
                        // 120,46 bpm in locales that use a comma separator.
                        binding16.preciseBpmTextView.setText((bpm == null || Double.isInfinite(bpm.doubleValue()) || Double.isNaN(bpm.doubleValue())) ? "-- bpm" : String.format(Locale.getDefault(), "%.2f bpm", Arrays.copyOf(new Object[]{bpm}, 1)));
                        fragment.resetViews();
                        // The quick-calculation event is logged only while pendingFlag is false
                        // and lastEventTime has been set above 0.
                        if (!fragment.pendingFlag && fragment.lastEventTime > 0) {
                            // Elapsed wall-clock milliseconds since lastEventTime. For example
                            // 3500 is within the 10000 ms limit and is logged; 12000 is dropped
                            // and pendingFlag stays false.
                            long currentTimeMillis = System.currentTimeMillis() - fragment.lastEventTime;
                            if (currentTimeMillis <= 10000) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("calculation_time_ms", currentTimeMillis);
                                bundle.putInt("tap_count", resultState.count);
                                // bpm_value is left out, not written as zero, when the average is
                                // null; infinite or NaN values are still written.
                                if (bpm != null) {
                                    bundle.putDouble("bpm_value", bpm.doubleValue());
                                }
                                AnalyticsEvent analyticsEvent = AnalyticsEvent.QUICK_CALCULATION;
                                FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                                AnalyticsLogger.logEvent(analyticsEvent, bundle);
                                // Set only after a successful log, so the event is sent at most
                                // once while the flag stays true.
                                fragment.pendingFlag = true;
                            }
                        }
                    } else {
                        // The four UiState types are handled exhaustively; any other type throws
                        // NoWhenBranchMatchedException.
                        if (!(uiState instanceof app.ui.main.BpmChangedState)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        MainBinding binding17 = fragment.binding;
                        Intrinsics.checkNotNull(binding17);
                        // BpmChangedState carries a primitive double, so only infinite and NaN
                        // need the placeholder.
                        double bpm = ((app.ui.main.BpmChangedState) uiState).bpm;
                        binding17.bpmTextView.setText((Double.isInfinite(bpm) || Double.isNaN(bpm)) ? "-- BPM" : String.format(Locale.getDefault(), "%d BPM", Arrays.copyOf(new Object[]{Integer.valueOf(BpmMath.toBpm(bpm))}, 1)));
                        MainBinding binding18 = fragment.binding;
                        Intrinsics.checkNotNull(binding18);
                        // This state swaps the precise BPM and tap count views for the metronome
                        // indicator, secondary text, undo button and the two decimal views.
                        binding18.statusTextView.setVisibility(View.GONE);
                        MainBinding binding19 = fragment.binding;
                        Intrinsics.checkNotNull(binding19);
                        binding19.bpmTextView.setVisibility(View.VISIBLE);
                        MainBinding binding20 = fragment.binding;
                        Intrinsics.checkNotNull(binding20);
                        binding20.preciseBpmTextView.setVisibility(View.GONE);
                        MainBinding binding21 = fragment.binding;
                        Intrinsics.checkNotNull(binding21);
                        binding21.tapCountTextView.setVisibility(View.GONE);
                        MainBinding binding22 = fragment.binding;
                        Intrinsics.checkNotNull(binding22);
                        binding22.metronomeIndicator.setVisibility(View.VISIBLE);
                        MainBinding binding23 = fragment.binding;
                        Intrinsics.checkNotNull(binding23);
                        binding23.secondaryTextView.setVisibility(View.VISIBLE);
                        MainBinding binding24 = fragment.binding;
                        Intrinsics.checkNotNull(binding24);
                        binding24.undoButton.setVisibility(View.VISIBLE);
                        MainBinding binding25 = fragment.binding;
                        Intrinsics.checkNotNull(binding25);
                        binding25.beforeDecimalTextView.setVisibility(View.VISIBLE);
                        MainBinding binding26 = fragment.binding;
                        Intrinsics.checkNotNull(binding26);
                        binding26.afterDecimalTextView.setVisibility(View.VISIBLE);
                        BeatPulser beatPulser = fragment.metronomeAnimator;
                        // metronomeAnimator must be assigned before any BpmChangedState arrives,
                        // or this throws UninitializedPropertyAccessException.
                        if (beatPulser == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("metronomeAnimator");
                            throw null;
                        }
                        // The pulser starts only when neither animator exists, so a pulser that
                        // already holds an animator is not started again with a new bpm.
                        if (beatPulser.primaryAnimator == null && beatPulser.secondaryAnimator == null) {
                            MainBinding binding27 = fragment.binding;
                            Intrinsics.checkNotNull(binding27);
                            View view = binding27.metronomeIndicator;
                            Intrinsics.checkNotNullExpressionValue(view, "metronomeIndicator");
                            MainBinding binding28 = fragment.binding;
                            Intrinsics.checkNotNull(binding28);
                            TextView textView5 = binding28.bpmTextView;
                            Intrinsics.checkNotNullExpressionValue(textView5, "bpmTextView");
                            beatPulser.start(view, textView5, bpm);
                        }
                    }
                }
                // The settings button is shown for every state except BpmChangedState.
                boolean isMeasuring = uiState instanceof app.ui.main.BpmChangedState;
                boolean showSettings = !isMeasuring;
                // While secondButtonAnimated is true, an animation controls the settings button
                // and its visibility is left alone; FadeOutAnimatorListener clears the flag at the
                // final frame.
                if (!fragment.secondButtonAnimated) {
                    MainBinding binding30 = fragment.binding;
                    Intrinsics.checkNotNull(binding30);
                    // 0 and 4 are View.VISIBLE and View.INVISIBLE; visibility is set only when it
                    // differs from the target.
                    if (binding30.settingsButton.getVisibility() != (showSettings ? 0 : 4)) {
                        MainBinding binding31 = fragment.binding;
                        Intrinsics.checkNotNull(binding31);
                        binding31.settingsButton.setVisibility(showSettings ? View.VISIBLE : View.INVISIBLE);
                    }
                }
                // The hold-to-reset text is shown only for IdleState and TapsState, gated the same
                // way by firstButtonAnimated.
                boolean showHoldToReset = (uiState instanceof app.ui.main.IdleState) || (uiState instanceof app.ui.main.TapsState);
                if (!fragment.firstButtonAnimated) {
                    MainBinding binding32 = fragment.binding;
                    Intrinsics.checkNotNull(binding32);
                    if (binding32.holdToResetTextView.getVisibility() != (showHoldToReset ? 0 : 4)) {
                        MainBinding binding33 = fragment.binding;
                        Intrinsics.checkNotNull(binding33);
                        binding33.holdToResetTextView.setVisibility(showHoldToReset ? View.VISIBLE : View.INVISIBLE);
                    }
                }
                // Lock visibility reads the view model's current value, not the state passed in. A
                // value not yet set (null) counts as no state and hides the button.
                app.ui.main.UiState uiState2 = (app.ui.main.UiState) fragment.getViewModel().uiState.getValue();
                boolean showLock = (uiState2 instanceof app.ui.main.TapsState) || (uiState2 instanceof app.ui.main.BpmChangedState);
                MainBinding binding34 = fragment.binding;
                Intrinsics.checkNotNull(binding34);
                // GONE rather than INVISIBLE, so a hidden lock button takes no layout space.
                binding34.lockButton.setVisibility(showLock ? View.VISIBLE : View.GONE);
                // Icon and accessibility text both follow the locked flag: when locked it shows
                // the closed lock with the unlock description, and when unlocked the open lock
                // with the lock description.
                if (fragment.getViewModel().locked) {
                    MainBinding binding35 = fragment.binding;
                    Intrinsics.checkNotNull(binding35);
                    binding35.lockButton.setImageResource(R.drawable.ic_lock);
                    MainBinding binding36 = fragment.binding;
                    Intrinsics.checkNotNull(binding36);
                    binding36.lockButton.setContentDescription(fragment.getResources().getString(R.string.unlock_tempo_descriptionText));
                } else {
                    MainBinding binding37 = fragment.binding;
                    Intrinsics.checkNotNull(binding37);
                    binding37.lockButton.setImageResource(R.drawable.ic_lock_open);
                    MainBinding binding38 = fragment.binding;
                    Intrinsics.checkNotNull(binding38);
                    binding38.lockButton.setContentDescription(fragment.getResources().getString(R.string.lock_tempo_descriptionText));
                }
                // The back callback is enabled only for BpmChangedState and TapsState, and
                // disabled for IdleState and SingleTapState.
                boolean backEnabled = isMeasuring || (uiState instanceof app.ui.main.TapsState);
                ActionDispatcher actionDispatcher = fragment.backPressedCallback;
                // backPressedCallback must be initialized before the first state arrives.
                if (actionDispatcher == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("backPressedCallback");
                    throw null;
                }
                actionDispatcher.setEnabled(backEnabled);
                // Stored last so the next call's transition checks see this state as the previous
                // one.
                fragment.uiState = uiState;
                return UnitValue.INSTANCE;
            case 1:
                // Both null and FALSE are ignored; only Boolean.TRUE starts the prompt.
                if (Intrinsics.areEqual((Boolean) obj, Boolean.TRUE)) {
                    MainFragment fragment = this.fragment;
                    // The host activity must be a MainActivity, or the cast throws
                    // ClassCastException.
                    MainActivity mainActivity = (MainActivity) fragment.requireActivity();
                    L1_2 reviewManager = mainActivity.inAppReviewManager;
                    if (reviewManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("inAppReviewManager");
                        throw null;
                    }
                    app.ui.main.MainViewModel viewModel = fragment.getViewModel();
                    Boolean bool = Boolean.FALSE;
                    // The trigger is reset to false before anything else, so a redelivered value
                    // reads false and takes no action.
                    viewModel.mutableUiEvents.setValue(bool);
                    L1_2 statsRepository = viewModel.statsRepository;
                    statsRepository.A();
                    UsageStats usageStats = statsRepository.w();
                    int sessionTaps = viewModel.sessionTaps;
                    viewModel.sessionStats.getClass();
                    AnalyticsEvent analyticsEvent = AnalyticsEvent.RATING_PROMPT_SHOWN;
                    FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                    // Logged before the review request, so the shown event is recorded even when
                    // the request throws.
                    AnalyticsLogger.logEvent(analyticsEvent, BundleFactory.bundleOf(new StatPair("total_taps", usageStats.totalTaps), new StatPair("usage_days", usageStats.usageDays), new StatPair("session_taps", Integer.valueOf(sessionTaps))));
                    // Kind 0 logs the rate event; it goes to the review flow and is also run by
                    // the fallback below.
                    RatingPromptAction ratingPromptAction = new RatingPromptAction(0, fragment);
                    try {
                        // The Task's completion is handled on the main-thread executor by
                        // ReviewFlowAction, which gets the activity and the rate callback.
                        Task<ReviewInfo> reviewFlowTask = reviewManager.p.requestReviewFlow();
                        Intrinsics.checkNotNullExpressionValue(reviewFlowTask, "requestReviewFlow(...)");
                        ReviewFlowAction reviewFlowAction = new ReviewFlowAction(reviewManager, mainActivity, ratingPromptAction, 4);
                        Executor executor = TaskExecutors.MAIN_THREAD;
                        reviewFlowTask.addOnCompleteListener(executor, reviewFlowAction);
                    } catch (Exception unused) {
                        // Fall back to opening the store page directly.
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // Store details page for this app's package, limited to the store app by
                        // setPackage.
                        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + mainActivity.getPackageName()));
                        intent.setPackage("com.android.vending");
                        mainActivity.startActivity(intent);
                        // In the fallback no review flow will call the rate callback, so it runs
                        // here straight away.
                        ratingPromptAction.invoke();
                    }
                }
                return UnitValue.INSTANCE;
            case 2:
                if (Intrinsics.areEqual((Boolean) obj, Boolean.TRUE)) {
                    MainFragment fragment2 = this.fragment;
                    View inflate = LayoutInflater.from(fragment2.requireContext()).inflate(R.layout.dialog_widget_announcement, (android.view.ViewGroup) null);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment2.requireContext());
                    dialogBuilder.setView(inflate);
                    // Not cancelable: back or an outside touch does not close it, so the user must
                    // press one of the two buttons.
                    dialogBuilder.setCancelable(false);
                    AlertDialog create = dialogBuilder.create();
                    AnalyticsEvent analyticsEvent2 = AnalyticsEvent.WIDGET_ANNOUNCEMENT_SHOWN;
                    FirebaseAnalytics firebaseAnalytics2 = AnalyticsHolder.firebaseAnalytics;
                    AnalyticsLogger.logEvent(analyticsEvent2, null);
                    View findViewById = inflate.findViewById(R.id.widgetAnnouncementAddButton);
                    Button button = (Button) findViewById;
                    // Listener kind 0 is the add action and kind 1 the dismiss action; both
                    // dismiss this dialog.
                    WidgetAnnouncementClickListener widgetAnnouncementClickListener = new WidgetAnnouncementClickListener(create, fragment2, 0);
                    // If the layout lacks the button, the null cast passes and no listener is set,
                    // rather than throwing.
                    if (findViewById != null) {
                        button.setOnClickListener(widgetAnnouncementClickListener);
                    }
                    View findViewById2 = inflate.findViewById(R.id.widgetAnnouncementDismissButton);
                    Button button2 = (Button) findViewById2;
                    WidgetAnnouncementClickListener widgetAnnouncementClickListener2 = new WidgetAnnouncementClickListener(create, fragment2, 1);
                    if (findViewById2 != null) {
                        button2.setOnClickListener(widgetAnnouncementClickListener2);
                    }
                    Window window = create.getWindow();
                    if (window != null) {
                        // Replaces the default dialog window background, so only the inflated
                        // layout is drawn.
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                    }
                    create.show();
                    app.ui.main.MainViewModel viewModel2 = fragment2.getViewModel();
                    Boolean bool2 = Boolean.FALSE;
                    // The trigger is reset and widgetAnnouncementShown persisted as soon as the
                    // dialog opens, before either button is pressed; apply writes asynchronously.
                    viewModel2.mutableAnnouncement.setValue(bool2);
                    ((PreferencesRepository) viewModel2.widgetManager.preferences).sharedPreferences.edit().putBoolean("widgetAnnouncementShown", true).apply();
                }
                return UnitValue.INSTANCE;
            default:
                // Unlike kinds 1 and 2, this unboxes directly, so obj must be a non-null Boolean.
                if (((Boolean) obj).booleanValue()) {
                    final app.ui.main.MainFragment fragment3 = this.fragment;
                    // The flash runs only when no flash is pending, the tempo is locked, the
                    // binding exists and the fragment is added.
                    if (!fragment3.pendingUpdate && fragment3.getViewModel().locked && fragment3.binding != null && fragment3.isAdded()) {
                        // Set before any work so further TRUE values are ignored while this flash
                        // is pending; this method never clears it.
                        fragment3.pendingUpdate = true;
                        int color;
                        // The original color comes from the container's ColorDrawable. Any other
                        // drawable, a missing binding or a thrown exception falls back to the
                        // stored background preference.
                        try {
                            if (fragment3.binding == null || !fragment3.isAdded()) {
                                color = fragment3.preferencesRepository.getBackgroundColor();
                            } else {
                                MainBinding binding39 = fragment3.binding;
                                Intrinsics.checkNotNull(binding39);
                                Drawable background = binding39.container.getBackground();
                                if (background instanceof ColorDrawable) {
                                    color = ((ColorDrawable) background).getColor();
                                } else {
                                    color = fragment3.preferencesRepository.getBackgroundColor();
                                }
                            }
                        } catch (Exception unused2) {
                            color = fragment3.preferencesRepository.getBackgroundColor();
                        }
                        // Composite a translucent accent overlay on top of the current background color.
                        int accentColor = fragment3.preferencesRepository.getAccentColor();
                        // The overlay is the accent color at alpha 30 out of 255.
                        int argb = Color.argb(30, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));
                        // Source-over compositing in integer math: outAlpha = bgAlpha*225/255 +
                        // 30. For an opaque background that is 225+30 = 255, and red =
                        // (accentRed*30 + bgRed*225)/255, so an accent red of 255 over a
                        // background red of 0 gives 30.
                        int alpha = Color.alpha(color);
                        int alpha2 = Color.alpha(argb);
                        int inverseAlpha = 255 - alpha2;
                        int blendedAlpha = ((alpha * inverseAlpha) / 255) + alpha2;
                        int blended = 0;
                        // Guards the per-channel division by the composite alpha; a fully
                        // transparent background gives alpha 30 and the plain accent channels.
                        if (blendedAlpha != 0) {
                            blended = Color.argb(blendedAlpha, ((Color.red(argb) * alpha2) + ((Color.red(color) * alpha) * inverseAlpha) / 255) / blendedAlpha, ((Color.green(argb) * alpha2) + ((Color.green(color) * alpha) * inverseAlpha) / 255) / blendedAlpha, ((Color.blue(argb) * alpha2) + (((Color.blue(color) * alpha) * inverseAlpha) / 255)) / blendedAlpha);
                        }
                        MainBinding binding40 = fragment3.binding;
                        Intrinsics.checkNotNull(binding40);
                        binding40.container.setBackgroundColor(blended);
                        // The blended color is the flash itself; after 80 ms a ColorFadeRunnable
                        // on the main looper receives the original color.
                        new Handler(Looper.getMainLooper()).postDelayed(new ColorFadeRunnable(color, 1, fragment3), 80L);
                    }
                }
                return UnitValue.INSTANCE;
        }
    }
}
