package permissions

/**
 * The filters screen as a sort target. Nothing calls it through this type: the screen's picks
 * arrive through ParameterAdapter.ParameterItemListener.onItemSelected.
 */
interface SortListener
