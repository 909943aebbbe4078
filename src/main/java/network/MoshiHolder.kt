/*
 * Supplies the Moshi that JsonClient.fromJson and fromJsonList parse with. The companion's
 * instance holds one lazily built Moshi. buildMoshi creates a new, separately configured Moshi on
 * each call, so code that wants the shared one should go through instance.
 */
package network

import app.json.UrlAdapterFactory
import com.squareup.moshi.Moshi
import eu.fenrifen.mbd.backend.models.AlertFrequency
import eu.fenrifen.mbd.backend.models.ApplicationLanguageValue
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat
import eu.fenrifen.mbd.backend.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelIntOrString
import eu.fenrifen.mbd.backend.models.ModelPropertyValue
import eu.fenrifen.mbd.backend.models.PropertyTypeAdapter
import eu.fenrifen.mbd.backend.models.account.FrontOfficeColor
import eu.fenrifen.mbd.backend.models.account.FrontOfficeOptionsIcon
import eu.fenrifen.mbd.backend.models.adapters.DateAdapter
import eu.fenrifen.mbd.backend.models.adapters.ModelFilterAdapter
import eu.fenrifen.mbd.backend.models.adapters.ModelPropertyAdapter
import eu.fenrifen.mbd.backend.models.adapters.ParameterItemPropertySizeAdapter
import eu.fenrifen.mbd.backend.models.classified.ClassifiedInsertionGrantType
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptionsDraft

interface MoshiHolder {
    fun moshi(): Moshi

    companion object {
        /** The app's shared instance; its Moshi is built once, on first use. */
        val instance: MoshiHolder = object : MoshiHolder {
            // The default lazy mode locks during initialization, so threads calling moshi() at the
            // same time still share a single built Moshi.
            private val moshi by lazy { buildMoshi() }

            override fun moshi(): Moshi = moshi
        }

        fun buildMoshi(): Moshi {
            // Moshi tries added adapters in the order they are added, ahead of its built-in ones,
            // so an earlier entry wins when two handle the same type; reordering these lines can
            // change which adapter parses a type.
            return Moshi.Builder()
                .add(UrlAdapterFactory.INSTANCE.factory)
                .add(ImageDescriptor.Adapter())
                .add(ModelFilterAdapter())
                .add(ModelPropertyAdapter())
                .add(ApplicationLanguageValue.Adapter())
                .add(AlertFrequency.Adapter())
                .add(FrontOfficeOptionsIcon.Adapter())
                .add(FrontOfficeColor.Adapter())
                .add(ModelIntOrString.Adapter())
                .add(DateAdapter())
                .add(ModelPropertyValue.Adapter())
                .add(ModelAlert.Adapter())
                .add(ModelClassifiedDraft.Adapter())
                .add(ModelClassifiedOptionsDraft.Adapter())
                .add(ClassifiedInsertionGrantType.Adapter())
                .add(ModelAdServerFormat.Adapter())
                .add(ParameterItemPropertySizeAdapter())
                .add(PropertyTypeAdapter())
                .build()
        }
    }
}
