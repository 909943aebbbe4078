/*
 * Supplies one shared Moshi JsonAdapter.Factory that returns a new UrlJsonAdapter when the
 * requested type is exactly URL, and null otherwise, so that Moshi moves on to its other
 * factories.
 */
package app.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.Set;

public final class UrlAdapterFactory {
    public static final UrlAdapterFactory INSTANCE = new UrlAdapterFactory();

    private UrlAdapterFactory() { }

    private static final JsonAdapter.Factory factory = (type, annotations, moshi) -> createAdapter(type, annotations, moshi);

    public final JsonAdapter.Factory getFactory() {
        return factory;
    }

    /**
     * Annotations are ignored, so annotated URL fields get this adapter too.
     */
    private static final JsonAdapter createAdapter(Type type, Set annotations, Moshi moshi) {
        return type == URL.class
                ? new UrlJsonAdapter()
                : null;
    }
}
