package sorting

import androidx.fragment.app.Fragment
import app.permissions.PermissionControllerImpl

/** Asks for permissions through the list screen [fragment]. */
class DefaultSortController(fragment: Fragment) : PermissionControllerImpl(fragment), SortController
