/*
 * Opens each activity, and the widget, as the system would, and collects the texts that are
 * visible in each. It prints those texts and, when the view has a size, saves a PNG under
 * target/screens. Activities are built and set up with Robolectric, then the main looper is
 * drained before the screen is read. The widget view comes from the shadow widget manager and is
 * measured and laid out by hand, because nothing else gives it a size. Native graphics mode makes
 * draw produce real pixels, and every screen test shares show and collectTexts.
 */
package com.soltadex.tapbpmfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltadex.tapbpmfinder.ui.main.MainActivity;
import com.soltadex.tapbpmfinder.ui.preferences.PreferencesActivity;
import com.soltadex.tapbpmfinder.widget.BpmWidgetConfigActivity;
import com.soltadex.tapbpmfinder.widget.BpmWidgetProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Opens each entry point as the system does, prints the texts it shows and writes a PNG of it to
 * target/screens/ (the README's start commands run these one by one).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntryPointsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mainActivity() throws IOException {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted tasks so the screen is read in its settled state.
        idle();
        List<String> texts = show("MainActivity", activity.getWindow().getDecorView());
        // Passing the collected texts as the message shows what was found if the check fails.
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.touch_to_start_text)));
    }

    @Test
    public void preferencesActivity() throws IOException {
        Activity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        idle();
        List<String> texts = show("PreferencesActivity", activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.preferences_title)));
        // More than three texts means list entries are showing, not just the title.
        assertTrue("the preference list shows", texts.size() > 3);
    }

    @Test
    public void widgetConfigActivity() throws IOException {
        Intent intent = new Intent(context, BpmWidgetConfigActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        Activity activity = Robolectric.buildActivity(BpmWidgetConfigActivity.class, intent).setup().get();
        idle();
        show("BpmWidgetConfigActivity", activity.getWindow().getDecorView());
        assertTrue(activity.findViewById(R.id.widget_preview).isShown());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void widgetConfigActivityWithoutWidgetIdFinishesCanceled() {
        Activity activity = Robolectric.buildActivity(BpmWidgetConfigActivity.class).setup().get();
        // Without a widget id the activity finishes during setup, with a cancelled result.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void widgetProviderUpdate() throws IOException {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // The shadow manager creates a widget for the provider and inflates the given layout as
        // its hosted view.
        int widgetId = widgets.createWidget(BpmWidgetProvider.class, R.layout.app_widget_layout);
        View view = widgets.getViewFor(widgetId);
        // The hosted view has no parent to size it, so it is measured and laid out at exactly 600
        // by 300 so it can be drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 300);
        List<String> texts = show("BpmWidgetProvider", view);
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.tap_to_start)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the visible texts of a screen and writes a picture of it. */
    private static List<String> show(String name, View root) throws IOException {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println(name + " shows: " + texts);
        // A view with no width or height gets no picture, because Bitmap.createBitmap rejects zero
        // sizes.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            // This creates target/screens relative to the working directory if it is missing.
            dir.mkdirs();
            File file = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(name + " picture: " + file.getAbsolutePath());
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Views that are invisible or gone are skipped, together with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so only visible words are listed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
