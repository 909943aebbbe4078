package app.catalog

import eu.fenrifen.mbd.backend.models.ModelCurrency
import eu.fenrifen.mbd.backend.models.account.ModelAccount
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import network.MoshiHolder
import okio.buffer
import okio.source
import java.io.InputStream

class CurrencyRepo(input: InputStream) {
    lateinit var currencies: List<ModelCurrency>;

    init {
        val currencies = arrayListOf(
            ModelCurrency("Argentine peso", "$"),
            ModelCurrency("Australian dollar", "$"),
            ModelCurrency("Brazilian real", "R$"),
            ModelCurrency("Euro", "\u20ac"),
        )

        val type = Types.newParameterizedType(List::class.java, ModelCurrency::class.java)
        val adapter: JsonAdapter<List<ModelCurrency>> = MoshiHolder.instance.moshi().adapter(type)

        val fromJson: List<ModelCurrency>? = input.use {
            it.source().use { source ->
                source.buffer().use { buffer ->
                    adapter.fromJson(buffer)
                }
            }
        }

        // A JSON null fails construction with IllegalStateException, so a built repo always has
        // currencies.
        this.currencies = fromJson ?: error("Failed to decode languages data")
    }

    /**
     * Throws NoSuchElementException when no currency has this code.
     */
    fun findCurrency(code: String): ModelCurrency {
        return this.currencies.first { p -> p.code == code }
    }

    companion object {
        /**
         * Reading this before load throws UninitializedPropertyAccessException, and each load
         * replaces it.
         */
        lateinit var default: CurrencyRepo
        fun load(input: InputStream) {
            default = CurrencyRepo(input)
        }
    }
}

/**
 * The account's currency: its currencyCode looked up in the loaded currencies; null without a code
 * or when no currency has it. (An extension here: ModelAccount is in the build, the repo not yet.)
 */
fun ModelAccount.currency(): ModelCurrency? =
    currencyCode?.let { code -> CurrencyRepo.default.currencies.firstOrNull { it.code == code } }
