/*
 * Describes insertion pricing as rows of parameter values for prices and renewals, plus a title, a
 * non-free flag and optional message parameters.
 */
package app.adoption

data class ModelInsertionPriceList(
    val hasNonFreePrice: Boolean,
    val titleParameter: ParameterValue,
    val prices: List<List<ParameterValue>>,
    val renewPrices: List<List<ParameterValue>>,
    val pricesMessageComponent:ParameterValue?,
    val subSentencesRenewParameter: ParameterValue?,
    val subSentencesRenewPriceParameter: ParameterValue?,
    val commercialMessageParameter: ParameterValue?
)
