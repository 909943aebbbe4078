/*
 * Shows the header of a classified ad: a price with its localized label, a from/to date line, and
 * an embedded header component built from the title and two info strings. Values are first stored
 * in plain fields by bind, usually through Factory.create, while no view exists yet. onViewCreated
 * then reads those fields to fill the inflated binding, and onDestroyView drops it. The values
 * live only in this instance's fields and are not written to the fragment's arguments.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.classified.ClassifiedItem
import core.AppContainer
import app.error.DateFormatter
import app.error.weak
import app.livedata.CurrencyFormats
import app.livedata.PriceFormatter
import app.strings.StringKeys
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptions
import app.classified.AdListener
import java.text.NumberFormat
import java.util.Date
import ui.binding.AdHeaderBinding

class AdHeaderFragment() : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws a
     * NullPointerException outside that window.
     */
    private var _binding: AdHeaderBinding? = null
    private var withDecimals = false
    private var price: Float? = null
    private var title: String? = null
    private var startDate: Date? = null
    private var endDate: Date? = null
    private var useAltFormat: Boolean = false
    private var firstInfo: String? = null
    private var secondInfo: String? = null
    private var options: List<ModelClassifiedOptions>? = null
    private var listener by weak<AdListener?>()
    private val binding get() = _binding!!
    /**
     * Re-evaluated on each read, so it follows the latest useAltFormat stored by bind: the account
     * currency format when true, the default currency format otherwise.
     */
    private val numberFormat: NumberFormat
        get() = if (this.useAltFormat) CurrencyFormats.accountCurrencyFormat else CurrencyFormats.currencyFormat

    /**
     * Stores values only and touches no view, so it must run before onViewCreated for them to
     * show; calling it later changes nothing until the view is created again.
     */
    fun bind(
        title: String?,
        price: Float?,
        withDecimals: Boolean,
        startDate: Date?,
        endDate: Date?,
        useAltFormat: Boolean,
        firstInfo: String?,
        secondInfo: String?,
        options: List<ModelClassifiedOptions>?,
        listener: AdListener
    ) {
        this.title = title
        this.price = price
        this.startDate = startDate
        this.endDate = endDate
        this.useAltFormat = useAltFormat
        this.firstInfo = firstInfo
        this.secondInfo = secondInfo
        this.options = options
        this.withDecimals = withDecimals
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AdHeaderBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val container = AppContainer
        binding.tvPriceLabel.text =
            container.services().labelStore().localize(StringKeys.PriceKeys.key)
        // priceText stays null when price is null, and that null is what hides both the price
        // label and the price value below.
        var priceText: String? = null
        price?.let { priceText = PriceFormatter().formatWithSuffix(it, withDecimals, numberFormat) }
        if (priceText != null) {
            binding.tvPrice.text = priceText
        } else {
            binding.tvPriceLabel.visibility = View.GONE
            binding.tvPrice.visibility = View.GONE
        }
        // The fields are copied into locals so the null checks smart-cast them for formatDate.
        val startDate = this.startDate
        val endDate = this.endDate
        // Both dates are required; if either is null the whole date line is hidden. With both set
        // the text reads as the localized "from" word, the formatted start date, the localized
        // "to" word, then the formatted end date, separated by single spaces.
        if (startDate != null && endDate != null) {
            val df = DateFormatter
            binding.tvDates.text =
                "${container.services().labelStore().localize(StringKeys.FromKeys.key)} ${df.formatDate(startDate)} ${
                    container.services().labelStore().localize(StringKeys.ToKeys.key)
                } ${df.formatDate(endDate)}"
        } else {
            this.binding.tvDates.visibility = View.GONE
        }
        // The header component is bound only when a title exists. The title becomes the item id,
        // firstInfo fills the price slot, secondInfo fills the location slot, and a fixed
        // starting-point drawable is used as the image.
        title?.let {
            val item = ClassifiedItem(
                id = it,
                rating = null,
                title = null,
                price = firstInfo,
                location = secondInfo,
                options = this.options,
                image = ImageDescriptor.IntDescriptor(R.drawable.ic_starting_point)
            )
            binding.adHeaderComponent.bind(item)
            binding.adHeaderComponent.listener = listener
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy while the fragment instance itself may outlive its view.
        _binding = null
    }

    companion object Factory {

        fun create(
            title: String?,
            price: Float?,
            withDecimals: Boolean,
            startDate: Date?,
            endDate: Date?,
            useAltFormat: Boolean,
            firstInfo: String?,
            secondInfo: String?,
            options: List<ModelClassifiedOptions>?,
            listener: AdListener
        ): AdHeaderFragment {
            // Builds the fragment and binds all values in one step, so a caller cannot forget bind
            // before the fragment is shown.
            val fragment = AdHeaderFragment()
            fragment.bind(
                title,
                price,
                withDecimals,
                startDate,
                endDate,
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
