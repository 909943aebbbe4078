/*
 * Catalog pairing a CatalogType with its list of ModelBrand entries.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelBrandCatalog(
        val type: CatalogType,
        val brands: List<ModelBrand>
)
