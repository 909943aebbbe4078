/*
 * Read-only ComparatorFile value holding a timestamp and classifieds, serialized by
 * ComparatorFileDTOJsonAdapter.
 */
package eu.fenrifen.mbd.backend.repositories.comparator

import com.squareup.moshi.JsonClass
import comparator.ComparatorFile

@JsonClass(generateAdapter = true) data class ComparatorFileDTO(
        override val timestamp: Long,
        override val classifieds: List<Int>
) : ComparatorFile
