/*
 * Loads a font from the app's assets and writes it by reflection into the static DEFAULT and
 * MONOSPACE fields of Typeface, so code that reads those fields afterwards gets the asset font.
 * The asset is loaded separately for each field. A field that cannot be found or set is logged and
 * left unchanged.
 */
package com.telnero.zehniazmaishquizapp.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public final class FontLoader {

    public static void setAppFont(Context ctx, String asset) {
        applyFontField(ctx, "DEFAULT", asset);
        applyFontField(ctx, "MONOSPACE", asset);
    }

    private static void applyFontField(Context context, String fontName, String asset) {
        final Typeface font = Typeface.createFromAsset(context.getAssets(), asset);
        replaceSystemTypeface(fontName, font);
    }

    private static void replaceSystemTypeface(String fontName, Typeface font) {
        try {
            final Field field = Typeface.class.getDeclaredField(fontName);
            field.setAccessible(true);
            field.set(null, font);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
