/*
 * Loads a font from the assets, writes it over a static Typeface field named by the caller, and
 * keeps it for applyFont. applyFont walks an activity's view tree and sets that font on each
 * TextView, keeping its style. It walks again after every layout pass. Nothing is applied until
 * registerFont has succeeded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Replaces one of the default typefaces (Typeface.SERIF, ...) with a font from the assets, and
 * applies it to an activity's text, including views added to it later.
 */
public class TypefaceHelper {
    private static Typeface font;

    public static void registerFont(Context context, String defaultName, String assetPath) throws ReflectiveOperationException {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
        // defaultName must be a declared field of Typeface, such as "SERIF". Otherwise this
        // throws, and the font kept earlier stays.
        Field field = Typeface.class.getDeclaredField(defaultName);
        field.setAccessible(true);
        field.set(null, typeface);
        font = typeface;
    }

    public static void applyFont(Activity activity) {
        final View root = activity.getWindow().getDecorView();
        // The listener repeats the walk after each layout, so views added later also get the font.
        // The direct call covers the views already shown.
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> apply(root));
        apply(root);
    }

    private static void apply(View view) {
        if (font == null) {
            return;
        }
        if (view instanceof TextView) {
            Typeface old = ((TextView) view).getTypeface();
            ((TextView) view).setTypeface(font, old != null ? old.getStyle() : Typeface.NORMAL);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                apply(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
