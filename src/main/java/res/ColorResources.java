/*
 * Resolves ColorStateLists and drawables for a Context. On API 23 and later it defers to the
 * platform; below that it checks a per-Context cache, then inflates the XML itself, and finally
 * falls back to ContextCompat. Cache entries remember the Configuration they were loaded under and
 * are dropped when it changes. A lock guards the shared cache, and each thread reuses its own
 * TypedValue.
 */
package res;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

import java.util.WeakHashMap;

import colors.ColorStateListLoader;

@SuppressLint("RestrictedAPI")
public final class ColorResources {
    /**
     * Weak keys let a Context and its cached lists be collected once nothing else references the
     * Context; each SparseArray maps a resource id to its entry.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>>
            sColorStateCaches = new WeakHashMap<>(0);
    /**
     * Held for every read and write of the map and its arrays, since SparseArray is not
     * thread-safe.
     */
    private static final Object sColorStateCacheLock = new Object();
    private static final ThreadLocal<TypedValue> TL_TYPED_VALUE = new ThreadLocal<>();

    private static class ColorStateListCacheEntry {
        final ColorStateList colorStateList;
        final Configuration configuration;

        ColorStateListCacheEntry(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }

    private static void addColorStateListToCache(Context context, int resId,
                                                 ColorStateList colorStateList) {
        synchronized (sColorStateCacheLock) {
            SparseArray<ColorStateListCacheEntry> entries = sColorStateCaches.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                sColorStateCaches.put(context, entries);
            }
            // append stores the entry under resId; an existing entry for that id is replaced.
            entries.append(resId, new ColorStateListCacheEntry(colorStateList,
                    context.getResources().getConfiguration()));
        }
    }

    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized (sColorStateCacheLock) {
            final SparseArray<ColorStateListCacheEntry> entries = sColorStateCaches.get(context);
            // Returns null when the context has no entries, when the id is absent, or when the
            // configuration no longer matches.
            if (entries != null && entries.size() > 0) {
                final ColorStateListCacheEntry entry = entries.get(resId);
                if (entry != null) {
                    // For example, after rotating from portrait to landscape the configurations
                    // differ, so the stale list is dropped and the null result sends the caller
                    // back to loading.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    } else {
                        // Configuration has changed, so remove this cached entry now
                        entries.remove(resId);
                    }
                }
            }
        }
        return null;
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        // From API 23, Context.getColorStateList resolves the resource with the context theme, so
        // the cache is bypassed.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }
        final ColorStateList cachedCsl = getCachedColorStateList(context, resId);
        if (cachedCsl != null) {
            return cachedCsl;
        }

        final ColorStateList csl = loadColorStateList(context, resId);
        if (csl != null) { // if loadColorStateList returned non-null, cache it
            addColorStateListToCache(context, resId, csl);
            return csl;
        }
        // Reached for plain color values and for XML that failed to inflate.
        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ResourceManagerInternal.get().getDrawable(context, id);
    }

    /**
     * One TypedValue per thread avoids allocating on every lookup while keeping threads from
     * overwriting each other's values.
     */
    private static TypedValue getTypedValue() {
        TypedValue typedValue = TL_TYPED_VALUE.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            TL_TYPED_VALUE.set(typedValue);
        }
        return typedValue;
    }

    private static ColorStateList loadColorStateList(Context context, int resId) {
        // Plain colors are not XML, so this returns null and lets getColorStateList fall back.
        if (isColorResource(context, resId)) {
            return null;
        }

        final Resources r = context.getResources();
        final XmlResourceParser parser = r.getXml(resId);

        try {
            // Inflating with the context theme lets theme attribute references in the XML resolve.
            return ColorStateListLoader.inflate(r, parser, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
        } finally {
            parser.close();
        }
        return null;
    }

    // True when the resource resolves to a plain color value rather than an XML file
    private static boolean isColorResource(Context context, int resId) {
        final Resources r = context.getResources();
        final TypedValue value = getTypedValue();
        // Passing true for resolveRefs follows references, so the type checked is the final one.
        r.getValue(resId, value, true);
        // Any color integer type counts, whether #RGB or #AARRGGBB style; string types, such as a
        // path to an XML file, fall outside this range.
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
                value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }
}
