package app.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import androidx.core.graphics.drawable.WrappedDrawable;

/**
 * A drawable that wraps another and tints it from its shared TintedDrawableState. It stands for
 * androidx.core's WrappedDrawableApi21, which is not public there.
 */
public class TintedDrawable extends DrawableWrapper implements WrappedDrawable {
    public TintedDrawableState state;

    public TintedDrawable() {
        super(null);
    }

    /**
     * The library looks up a hidden framework method here once; this API level needs nothing.
     */
    public static void onNewDrawable() {
    }

    @Override
    public Drawable getWrappedDrawable() {
        return getDrawable();
    }

    @Override
    public void setWrappedDrawable(Drawable drawable) {
        setDrawable(drawable);
        if (drawable != null && state != null && state.tintList != null) {
            drawable.setTintList(state.tintList);
            drawable.setTintMode(state.tintMode);
        }
    }
}
