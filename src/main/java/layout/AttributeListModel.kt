package layout

import attribute.AttributeModel

/**
 * The rows of a detail table, in display order.
 */
class AttributeListModel(val items: List<AttributeModel>)
