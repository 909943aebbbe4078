/*
 * Shows one contact row with a name, languages and a circular photo. The row reports clicks to a
 * listener. bindModel is the single entry point that fills the row from a ContactModel. The name
 * and languages properties read and write the bound text views directly. The constructor binds an
 * empty model, so the row is in a known state before any real data arrives.
 */
package app.contact2

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.adoption.loadImage
import app.error.weak
import app.livedata.TextUtils2
import com.bumptech.glide.Glide
import eu.fenrifen.mbd.backend.models.ModelLanguage
import com.bumptech.glide.request.RequestOptions
import ui.binding.ContactBinding

class ContactView(
    context: Context
) : ConstraintLayout(context) {
    // define binding for views in layout
    private val binding: ContactBinding = ContactBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    var listener: MBDContactComponentListener? by weak()

    var name: String?
        get() = binding.nameText.text?.toString()
        set(value) {
            binding.nameText.text = value
        }

    var languages: String?
        get() = binding.languagesText.text?.toString()
        set(value) {
            binding.languagesText.text = value
        }

    /**
     * binding is declared above this block, and Kotlin runs initializers in declaration order, so
     * the layout is already inflated when the empty model is bound.
     */
    init {
        this.setup(ContactModel.createEmpty())
    }

    private fun setup(model: ContactModel) {
        bindModel(model)
    }

    /**
     * The first and last names each fall back to an empty string, so a model with no user yields a
     * name of a single space.
     */
    @SuppressLint("SetTextI18n")
    fun bindModel(model: ContactModel) {

        // names
        this.name = "${model.user?.user?.firstName ?: ""} ${model.user?.user?.lastName ?: ""}"

        // languages
        val languagesList: List<ModelLanguage>? = model.user?.user?.languages

        // INVISIBLE, unlike GONE, keeps the text's space, so the row does not shift when a contact
        // has no languages.
        if (languagesList != null) {
            this.languages = TextUtils2.titleCase(languagesList.joinToString(", "))
            binding.languagesText.visibility = VISIBLE
        } else {
            // reserve space
            binding.languagesText.visibility = INVISIBLE
        }

        // photo
        model.user?.user?.photo?.let {
            // The photo is loaded through Glide with a circle-crop transform into the photo view.
            Glide.with(context).loadImage(
                it
            ).apply(RequestOptions.circleCropTransform()).into(binding.photoImage)
        }

        // click
        this.setOnClickListener {
            // Each bindModel call replaces the click listener, so a click reports the most
            // recently bound model. The listener is read when the click happens, and nothing is
            // reported when the listener is null or the model has no user.
            when (this.listener != null) {
                true -> {
                    model.user?.let { user ->
                        listener?.onContactSelected(
                            model = user,
                            owner = model.owner,
                        )
                    }
                }
                false -> {

                }
            }
        }
    }
}
