package sorting

import app.permissions.PermissionController

/** The permission requester a list screen hands to the search when its filters or sort change. */
interface SortController : PermissionController
