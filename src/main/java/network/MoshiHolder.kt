package network

import app.json.JsonAdapterFactory
import eu.fenrifen.mbd.backend.models.AlertFrequency
import eu.fenrifen.mbd.backend.models.ApplicationLanguageValue
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat
import eu.fenrifen.mbd.backend.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelIntOrString
import eu.fenrifen.mbd.backend.models.ModelPropertyValue
import eu.fenrifen.mbd.backend.models.PropertyTypeAdapter
import eu.fenrifen.mbd.backend.models.account.FrontOfficeOptionsIcon
import eu.fenrifen.mbd.backend.models.adapters.DateAdapter
import eu.fenrifen.mbd.backend.models.adapters.ModelFilterAdapter
import eu.fenrifen.mbd.backend.models.adapters.ModelPropertyAdapter
import eu.fenrifen.mbd.backend.models.adapters.ParameterItemPropertySizeAdapter
import eu.fenrifen.mbd.backend.models.classified.ClassifiedInsertionGrantType
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptionsDraft
import j8.u_2

interface MoshiHolder {
    companion object {
        /**
         * A new instance is built on every call, with nothing cached. fromJson and fromJsonList
         * call this for each parse, so every adapter added here costs work on every response. Both
         * single-object and list parsing go through this one builder, so an adapter registered
         * here applies to both.
         */
        fun buildMoshi(): u_2 {
            return u_2.a_2()
                .a(JsonAdapterFactory.FACTORY)
                .b(ImageDescriptor.Adapter())
                .b(ModelFilterAdapter())
                .b(ModelPropertyAdapter())
                .b(ApplicationLanguageValue.Adapter())
                .b(AlertFrequency.Adapter())
                .b(FrontOfficeOptionsIcon.Adapter())
                .b(ModelIntOrString.Adapter())
                .b(DateAdapter())
                .b(ModelPropertyValue.Adapter())
                .b(ModelAlert.Adapter())
                .b(ModelClassifiedDraft.Adapter())
                .b(ModelClassifiedOptionsDraft.Adapter())
                .b(ClassifiedInsertionGrantType.Adapter())
                .b(ModelAdServerFormat.Adapter())
                .b(ParameterItemPropertySizeAdapter())
                .b(PropertyTypeAdapter())
                .c()
        }
    }
}
