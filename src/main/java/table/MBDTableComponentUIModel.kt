/*
 * Table content: an optional two-cell header and two-cell body rows.
 */
package table

import cell.CellFormat

data class MBDTableComponentUIModel(
    val header: Pair<CellFormat, CellFormat>?,
    val rows: List<Pair<CellFormat, CellFormat>>
) {
    companion object
}
