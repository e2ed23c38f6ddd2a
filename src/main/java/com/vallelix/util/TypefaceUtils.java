/*
 * Loads font resources through ResourcesCompat and caches each typeface by resource id in a shared
 * SparseArray, so repeated lookups reuse the first loaded typeface. The icon font is fetched
 * through the same cache.
 */
package com.vallelix.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

import androidx.core.content.res.ResourcesCompat;

import nl.vallelix.vallelix.R;

public class TypefaceUtils {

    private static final SparseArray<Typeface> typefacesCache = new SparseArray<>();

    public static Typeface getTypefaceAwesome(Context context) {
        final int resourceId = R.font.vallelix_icons;
        return getTypeface(context, resourceId);
    }

    /**
     * Check and insert run under the cache lock, so concurrent callers load a font once. Because
     * indexOfKey tests presence, a null result from getFont is also cached and returned later.
     */
    public static Typeface getTypeface(Context context, int resourceId) {
        synchronized (typefacesCache) {
            if (typefacesCache.indexOfKey(resourceId) < 0) {
                typefacesCache.put(resourceId, createTypeface(context, resourceId));
            }
            return typefacesCache.get(resourceId);
        }
    }

    /**
     * Skips the cache, so each call loads the font again.
     */
    public static Typeface createTypeface(Context context, int resourceId) {
        return ResourcesCompat.getFont(context, resourceId);
    }
}
