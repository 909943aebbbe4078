package eu.fenrifen.mbd;

/**
 * The build constants the code reads (Android's build would generate this class; the Maven build
 * has none). AppId names the app variant, as ApplicationType.fromCurrentApp matches it: the last
 * part of the app's package.
 */
public final class BuildConfig {
    public static final String AppId = "agriaffaires";

    private BuildConfig() {
    }
}
