package consent.tcf

import com.iabtcf.v2.RestrictionType

/**
 * Custom model representing parsed and processed publisher restriction fetched from consent string.
 *
 * @property purposeId processed purpose ID.
 * @property purposeIabId IAB purpose ID.
 * @property restrictionType restriction type.
 * @property vendorIds vendor IDs of the restriction.
 * @property tcStringVendorIds list of vendor IDs fetched from consent string.
 */
data class PublisherRestriction(val purposeId: String,
                                val purposeIabId: Int,
                                val specialFeature: Boolean,
                                val restrictionType: RestrictionType,
                                var vendorIds: Set<Int>? = null,
                                var tcStringVendorIds: Set<Int>? = null)
