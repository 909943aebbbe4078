package app.state3

interface FragmentCallbacks {
    /** True when the press was handled. */
    fun onBackPressed(): Boolean

    /** Brings a page with tabs back to its first tab; pages without tabs ignore it. */
    fun resetToFirstTab() {}
}
