/*
 * Shows one classified ad card, with a flash-sale countdown when a flash is present. newInstance
 * creates the fragment and calls configure, which keeps every input in plain fields; onViewCreated
 * then reads them to format the prices, start the countdown and bind the card. The countdown uses
 * a Timer thread that posts a CountdownTick to a main-thread Handler once per second.
 * onDestroyView cancels the Timer and clears _binding, and each tick checks _binding before it
 * writes any text.
 */
package app.ui

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.catalog.LabelStore
import app.classified.AdListener
import app.classified.ClassifiedItem
import core.AppContainer
import app.error.weak
import app.error.remainingParts
import app.livedata.CurrencyFormats
import app.livedata.PriceFormatter
import app.strings.StringKeys
import com.bumptech.glide.Glide
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.ModelFlash
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptions
import java.text.NumberFormat
import java.util.Timer
import java.util.TimerTask
import ui.binding.FlashAdBinding

class FlashAdFragment : Fragment() {
    private var title: String? = null
    private var flash: ModelFlash? = null
    private var showDecimals: Boolean = false
    private var useAltFormat: Boolean = false
    private var subtitle: String? = null
    private var footnote: String? = null
    private var options: List<ModelClassifiedOptions>? = null
    private lateinit var handler: Handler
    private var timer: Timer? = null
    /**
     * Throws while _binding is null, which is before onCreateView and after onDestroyView, so code
     * run from the timer must check _binding itself.
     */
    private val binding: FlashAdBinding
        get() = _binding!!
    /**
     * Chosen again on every read from useAltFormat, so configure has to run before any price is
     * formatted.
     */
    private val numberFormat: NumberFormat
        get() = if (useAltFormat) CurrencyFormats.accountCurrencyFormat else CurrencyFormats.currencyFormat
    /**
     * Set only in the flash branch of onViewCreated and read later in that same call as the card
     * title; it stays null when there is no flash or no flash price.
     */
    private var formattedValue: String? = null
    private var listener: AdListener? by weak()
    private var _binding: FlashAdBinding? = null

    companion object Factory {
        fun newInstance(
            title: String?,
            flash: ModelFlash?,
            showDecimals: Boolean,
            useAltFormat: Boolean,
            subtitle: String?,
            footnote: String?,
            options: List<ModelClassifiedOptions>?,
            listener: AdListener
        ): FlashAdFragment {
            val fragment = FlashAdFragment()
            fragment.configure(
                title = title,
                flash = flash,
                showDecimals = showDecimals,
                useAltFormat = useAltFormat,
                subtitle = subtitle,
                footnote = footnote,
                options = options,
                listener = listener
            )
            return fragment
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateCountdownText() {
        // A tick can still be waiting in the Handler queue after onDestroyView, because cancelling
        // the Timer does not remove runnables already posted; reading binding then would throw.
        if (_binding != null) {
            flash?.endDate?.let { endDate ->
                val remainingTime = endDate.remainingParts()
                val language = AppContainer.services().labelStore()
                // Any placeholder missing from the localized template is simply not replaced, and
                // the other parts are still filled in.
                val text = language.localize(StringKeys.RemainingTimeKey.key)
                binding.countdownText.text = text
                    .replace("%day%", remainingTime.first.first)
                    .replace("%hour%", remainingTime.first.second)
                    .replace("%minute%", remainingTime.second.first)
                    .replace("%second%", remainingTime.second.second)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The no-photo drawable is always loaded, because the card item below is built with a null
        // image.
        Glide.with(requireContext())
            .load(R.drawable.icon_no_photo_flash)
            .into(binding.image)

        flash?.let { flashAd ->
            binding.countdownContainer.visibility = View.VISIBLE
            flashAd.flashPrice?.toFloat()?.let { flashPrice ->
                formattedValue = PriceFormatter().formatWithSuffix(
                    price = flashPrice,
                    isBeforeTaxes = showDecimals,
                    formatter = numberFormat
                )
            }
            flashAd.averagePrice?.toFloat()?.let { averagePrice ->
                val averageOldPrice = PriceFormatter().formatWithSuffix(
                    price = averagePrice,
                    isBeforeTaxes = showDecimals,
                    formatter = numberFormat
                )
                binding.oldPriceText.text = averageOldPrice
                // The average price is struck through so that it reads as the old price next to
                // the flash price.
                binding.oldPriceText.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            }
            // TimerTask runs on the Timer's own thread, so each tick is handed to the main looper,
            // where views may be changed.
            handler = Handler(requireContext().mainLooper)
            timer = Timer()
            // An initial delay of 0 draws the countdown at once, then again every 1000 ms.
            timer!!.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    handler.post(CountdownTick(this@FlashAdFragment))
                }
            }, 0, 1000)

        } ?: run {
            // With no flash, the countdown is hidden and no Timer is created, so timer stays null
            // and the cancel in onDestroyView does nothing.
            binding.countdownContainer.visibility = View.GONE
        }

        // The card is bound only when title is non-null. The title becomes the item id, the flash
        // price its rating, the formatted flash price its title, the subtitle its price and the
        // footnote its location.
        title?.let {
            val item = ClassifiedItem(
                id = it,
                rating = flash?.flashPrice,
                title = formattedValue,
                price = subtitle,
                location = footnote,
                options = options,
                image = null
            )
            binding.classifiedView.bind(item)
            binding.classifiedView.listener = listener
        }
    }

    /**
     * Only stores the values. They take effect the next time onViewCreated runs, and a view that
     * already exists is not redrawn.
     */
    fun configure(
        title: String?,
        flash: ModelFlash?,
        showDecimals: Boolean,
        useAltFormat: Boolean,
        subtitle: String?,
        footnote: String?,
        options: List<ModelClassifiedOptions>?,
        listener: AdListener
    ) {
        this.title = title
        this.flash = flash
        this.showDecimals = showDecimals
        this.useAltFormat = useAltFormat
        this.subtitle = subtitle
        this.footnote = footnote
        this.options = options
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FlashAdBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops further ticks; any tick already posted is absorbed by the _binding check in
        // updateCountdownText.
        timer?.cancel()
        _binding = null
    }

    /**
     * Runnable posted once per tick that only forwards to updateCountdownText on the fragment it
     * holds.
     */
    private class CountdownTick(private val service: FlashAdFragment): Runnable {
        override fun run() {
            service.updateCountdownText()
        }
    }
}
