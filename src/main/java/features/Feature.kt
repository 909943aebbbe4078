package features

/**
 * The app's feature switches. [key] names a switch in assets/feature_toggles.json and in the
 * remote configuration; a key is its own name.
 */
enum class Feature {
    AdVerticalization,
    AdViewCalmeNo,
    Comparator,
    Finance,
    GalleryZoomable,
    HelperIcon,
    Insurance,
    Messages,
    NavigationBehaviour,
    NewContactUs,
    PayAfterAdInsertion,
    Transport,
    TrucksCornerRedirection;

    val key: String get() = name
}
