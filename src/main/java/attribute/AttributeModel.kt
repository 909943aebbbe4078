package attribute

import cell.CellStyle

/**
 * One detail-table row: a left cell drawn in leftStyle (the default size when null) and a right
 * cell.
 */
class AttributeModel(val leftValue: AttributeValue, val leftStyle: CellStyle?, val rightValue: AttributeValue)
