package app.state3

interface FragmentCallbacks {
    /** True when the press was handled. */
    fun onBackPressed(): Boolean
}
