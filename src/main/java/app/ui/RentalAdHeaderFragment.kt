/*
 * Shows the header of a rental ad: a rental-company block with a logo, and an embedded header
 * component whose item carries the raw price and its formatted text. bind stores the values,
 * onViewCreated turns them into view content, and onDestroyView clears the binding. Factory.create
 * builds and binds the fragment in one call.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.classified.ClassifiedItem
import core.AppContainer
import app.error.weak
import app.livedata.CurrencyFormats
import app.livedata.PriceFormatter
import app.strings.StringKeys
import com.bumptech.glide.Glide
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.ModelRental
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptions
import app.classified.AdListener
import java.text.NumberFormat
import ui.binding.RentalAdHeaderBinding

class RentalAdHeaderFragment() : Fragment() {

    private var _binding: RentalAdHeaderBinding? = null
    private var title: String? = null
    private var price: Float? = null
    private var rental: ModelRental? = null
    private var withDecimals = false
    private var useAltFormat: Boolean = false
    private var firstInfo: String? = null
    private var secondInfo: String? = null
    private var options: List<ModelClassifiedOptions>? = null
    /**
     * Once it is set on this instance, later onViewCreated runs take the else-if branch and use it
     * in place of a freshly formatted price.
     */
    private var fallbackPriceText: String? = null
    private var listener by weak<AdListener?>()
    /**
     * Kept as a field rather than a local, so a value from an earlier view creation remains when
     * neither branch below assigns it.
     */
    private var priceText: String? = null
    private val binding get() = _binding!!
    private val numberFormat: NumberFormat
        get() = if (this.useAltFormat) CurrencyFormats.accountCurrencyFormat else CurrencyFormats.currencyFormat

    fun bind(
        title: String?,
        price: Float?,
        withDecimals: Boolean,
        rental: ModelRental?,
        useAltFormat: Boolean,
        firstInfo: String?,
        secondInfo: String?,
        options: List<ModelClassifiedOptions>?,
        listener: AdListener
    ) {
        this.title = title
        this.price = price
        this.rental = rental
        this.withDecimals = withDecimals
        this.useAltFormat = useAltFormat
        this.firstInfo = firstInfo
        this.secondInfo = secondInfo
        this.options = options
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = RentalAdHeaderBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For example, when price and rental are both null, priceText becomes the localized
        // fallback label instead of a formatted amount.
        this.price?.let {
            this.priceText = PriceFormatter().formatWithSuffix(it, withDecimals, this.numberFormat)
        }
        if (this.price == null && this.rental == null) {
            fallbackPriceText = AppContainer.services().labelStore()
                .localize(StringKeys.FallbackPriceKeys.key)
            this.priceText = fallbackPriceText
        } else if (this.fallbackPriceText != null) {
            this.priceText = fallbackPriceText
        }
        binding.tvRentalLabel.text =
            AppContainer.services().labelStore().localize(StringKeys.RentalLabelKeys.key)
        val rental = this.rental
        // The rental block stays visible only when a rental exists and has a company name;
        // otherwise the whole container is hidden. The logo is a fixed drawable loaded with Glide.
        if (rental != null) {
            val company = rental.companyName()
            if (company != null) {
                Glide.with(requireContext()).load(R.drawable.logo_workx)
                    .into(binding.ivRentalLogo)
                binding.tvRentalCompany.text = company
            } else {
                this.binding.rentalContainer.visibility = View.GONE
            }
        } else {
            this.binding.rentalContainer.visibility = View.GONE
        }
        title?.let {

            // The slots are reused: rating gets the raw price, title gets the formatted priceText,
            // price gets firstInfo and location gets secondInfo, with no image.
            val item = ClassifiedItem(
                id = it,
                rating = price,
                title = priceText,
                price = firstInfo,
                location = secondInfo,
                options = this.options,
                image = null
            )
            binding.adHeaderComponent.bind(item)
            binding.adHeaderComponent.listener = listener
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy while the fragment instance itself may remain.
        _binding = null
    }

    companion object Factory {

        fun create(
            title: String?,
            price: Float?,
            withDecimals: Boolean,
            rental: ModelRental?,
            useAltFormat: Boolean,
            firstInfo: String?,
            secondInfo: String?,
            options: List<ModelClassifiedOptions>?,
            listener: AdListener
        ): RentalAdHeaderFragment {
            // Binds the values right after construction, so they are in place before onViewCreated
            // reads them.
            val fragment = RentalAdHeaderFragment()
            fragment.bind(
                title,
                price,
                withDecimals,
                rental,
                useAltFormat,
                firstInfo,
                secondInfo,
                options,
                listener
            )
            return fragment
        }
    }
}
