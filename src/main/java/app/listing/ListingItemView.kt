/*
 * Renders one listing as a card. The constructor inflates the card binding into this
 * ConstraintLayout and binds an empty model, so every optional row starts hidden; callers later
 * call bind with real data and a callback. bind fills the texts, hides the rows whose values are
 * null, loads the logo through Glide and routes the two button clicks to the callback's onShow and
 * onHide.
 */
package app.listing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.mbdiffusion.agriaffaires.R
import app.adoption.loadImage
import app.livedata.DimensionUtils
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import ui.binding.TransporterCardBinding

class ListingItemView: ConstraintLayout {

    private val binding: TransporterCardBinding

    constructor(context: Context) : super(context) {
        binding = TransporterCardBinding.inflate(LayoutInflater.from(context), this)
        setup(ListingUiModel.empty())
    }

    private fun bindImage(descriptor: ImageDescriptor?) {
        // logo
        val loaded = descriptor?.let { descriptor ->
            Glide.with(context)
                    .loadImage(descriptor)
                    .fitCenter()
                    .into(binding.transporterLogoImageView)
        }
        if (loaded == null) {
            // CENTER draws the small logo at its own size instead of stretching it to the image
            // view.
            binding.transporterLogoImageView.scaleType = ImageView.ScaleType.CENTER
            Glide.with(context)
                    .load(R.drawable.mbdiffusion_logo_small)
                    .into(binding.transporterLogoImageView)
        }
    }

    private fun setup(model: ListingUiModel) {
        setBackgroundResource(R.drawable.selector_coordonnees_adapters)
        // Full width, height of its content, and a 15 dp bottom gap converted to pixels for the
        // device density.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT)
        setPadding(0, 0, 0,
                DimensionUtils.dpToPx(context, 15f).toInt())

        // A null callback leaves both buttons' clicks as no-ops until bind is called with one.
        bind(model, null)
    }

    fun bind(model: ListingUiModel, callback: ItemCallback?) {

        // logo
        bindImage(model.image)

        binding.transporterNameTextView.text = model.reference

        // Example: subtitle "Used", brand "B", model null and footnote "F" give "Used\nB\nF". With
        // brand and model both null, infoString is empty, not null, so it still adds an empty
        // middle line.
        val infoList = arrayOf(model.brand, model.model).filterNotNull()
        val infoString = infoList.joinToString(separator = " ")
        val addressList = arrayOf(model.subtitle, infoString, model.footnote).filterNotNull()
        val addressString = addressList.joinToString(separator = "\n")

        binding.transporterAddressTextView.text = addressString

        binding.transporterTransportedMaterialTitleTextView.text = model.transportedMaterialTitle
        binding.transporterTransportedMaterialTextTextView.text = model.price

        // The title row and the value row appear or vanish together, based on the value alone.
        if (model.price == null) {
            binding.transporterTransportedMaterialTitleTextView.visibility = View.GONE
            binding.transporterTransportedMaterialTextTextView.visibility = View.GONE
        } else {
            binding.transporterTransportedMaterialTitleTextView.visibility = View.VISIBLE
            binding.transporterTransportedMaterialTextTextView.visibility = View.VISIBLE
        }

        binding.transporterAreaTitleTextView.text = model.areaTitle
        binding.transporterAreaTextTextView.text = model.unused

        if (model.unused == null) {
            binding.transporterAreaTitleTextView.visibility = View.GONE
            binding.transporterAreaTextTextView.visibility = View.GONE
        } else {
            binding.transporterAreaTitleTextView.visibility = View.VISIBLE
            binding.transporterAreaTextTextView.visibility = View.VISIBLE
        }

        if (model.secondaryInfo == null) {
            binding.transporterLongInformationTextView.visibility = View.GONE
        } else {
            // Text is only written when the value is non-null, so a hidden row keeps the previous
            // model's text.
            binding.transporterLongInformationTextView.text = model.secondaryInfo
            binding.transporterLongInformationTextView.visibility = View.VISIBLE
        }

        binding.transporterSiteButton.text = model.siteButton

        if (model.phone == null) {
            binding.transporterSiteButton.visibility = View.GONE
        } else {
            binding.transporterSiteButton.visibility = View.VISIBLE
        }

        // Listeners are replaced on every bind, so clicks always reach the callback passed most
        // recently.
        binding.transporterSiteButton.setOnClickListener { onPrimaryClick(callback, it) }

        binding.transporterContactEmailButton.text = model.emailButton
        binding.transporterContactEmailButton.visibility = View.GONE
        binding.transporterContactEmailButton.setOnClickListener { onSecondaryClick(callback, it) }
    }

    private fun onPrimaryClick(callback: ItemCallback?, it: View?) {
        callback?.onShow()
    }

    private fun onSecondaryClick(callback: ItemCallback?, it: View?) {
        callback?.onHide()
    }
}
