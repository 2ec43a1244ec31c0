/*
 * Text view that, after applying a text appearance, also sets that appearance's line height when
 * the theme's textAppearanceLineHeightEnabled flag is true or unset. resolveDimension reads the
 * height from the MaterialTextAppearance styleable, trying index 1 first and then index 2.
 */
package app.textview;

import app.widget.ThemedTextView;
import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

public final class LineHeightTextView extends ThemedTextView {
    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(resId, R.styleable.MaterialTextAppearance);
            int resolveDimension = resolveDimension(getContext(), obtainStyledAttributes, 1, 2);
            obtainStyledAttributes.recycle();
            // A result of -1 means neither index gave a size, so the existing line height stays.
            if (resolveDimension >= 0) {
                setLineHeight(resolveDimension);
            }
        }
    }

    public static int resolveDimension(Context context, TypedArray typedArray, int... attrIndices) {
        int dimension = -1;
        // Returns the first non-negative pixel size among the indices, in order. Later indices act
        // as fallbacks, and an empty index list gives -1.
        for (int index = 0; index < attrIndices.length && dimension < 0; index++) {
            int attrIndex = attrIndices[index];
            TypedValue typedValue = new TypedValue();
            // Type 2 is a reference to a theme attribute, resolved against the current theme.
            if (!typedArray.getValue(attrIndex, typedValue) || typedValue.type != 2) {
                // Direct values are read as pixels. A missing entry yields -1, so the loop moves
                // on to the next index.
                dimension = typedArray.getDimensionPixelSize(attrIndex, -1);
            } else {
                // Resolves the theme attribute that the reference points to, then reads its size
                // from a one-entry array.
                TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                dimension = obtainStyledAttributes.getDimensionPixelSize(0, -1);
                obtainStyledAttributes.recycle();
            }
        }
        return dimension;
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
