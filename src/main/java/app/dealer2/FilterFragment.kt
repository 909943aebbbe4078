package app.dealer2

/**
 * Which list the filters screen filters: its title, the analytics events it sends and the
 * listener it answers depend on it.
 */
enum class FilterFragment {
    Ads,
    Dealers,
    DealerAds,
    MyAds,
    Messages,
}
