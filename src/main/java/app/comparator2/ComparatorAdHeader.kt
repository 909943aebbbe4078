/*
 * Immutable ad summary with id, optional image, title, price text and favorite flag.
 */
package app.comparator2

import eu.fenrifen.mbd.backend.models.ImageDescriptor

data class ComparatorAdHeader internal constructor(
	val id: Int,
	val image: ImageDescriptor?,
	val title: String,
	val price: String,
	val isFavorite: Boolean
)
