/*
 * Holds the shareable constant state for a tinted drawable wrapper: a configuration mask, the
 * wrapped drawable's own constant state, and a tint list and mode. newDrawable builds a fresh
 * TintedDrawable that points back at this shared state, and gives it a new copy of the inner
 * drawable when one exists.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class TintedDrawableState extends Drawable.ConstantState {
    public int changingConfigs;
    public Drawable.ConstantState drawableState;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    @Override
    public final int getChangingConfigurations() {
        int configs = this.changingConfigs;
        Drawable.ConstantState constantState = this.drawableState;
        // Combines this state's flags with those of the wrapped drawable. With no wrapped state,
        // only changingConfigs counts.
        return configs | (constantState != null ? constantState.getChangingConfigurations() : 0);
    }

    @Override
    public final Drawable newDrawable() {
        return newDrawable(null);
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        TintedDrawable tintedDrawable = new TintedDrawable();
        tintedDrawable.state = this;
        Drawable.ConstantState constantState = this.drawableState;
        if (constantState != null) {
            tintedDrawable.setWrappedDrawable(constantState.newDrawable(resources));
        }
        TintedDrawable.onNewDrawable();
        return tintedDrawable;
    }
}
