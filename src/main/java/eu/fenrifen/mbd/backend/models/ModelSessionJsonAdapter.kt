/*
 * Reads and writes ModelSession as a JSON object with the keys selected_user_id, main_user, token
 * and model_contact_us. Each value goes to an adapter taken once from the Moshi instance at
 * construction. Moshi finds this class for ModelSession's @JsonClass(generateAdapter = true) by
 * its name, its package and its single Moshi constructor argument, so those must stay as they are.
 */
package eu.fenrifen.mbd.backend.models

import eu.fenrifen.mbd.backend.models.account.ModelContactUs
import eu.fenrifen.mbd.backend.models.account.ModelMainUser
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelSessionJsonAdapter(moshi: Moshi) : JsonAdapter<ModelSession>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("selected_user_id",
            "main_user", "token", "model_contact_us")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "selectedAccountId")
    private val modelMainUserAdapter: JsonAdapter<ModelMainUser> = moshi.adapter(ModelMainUser::class.java,
            emptySet(), "mainUser")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "token")
    private val nullableModelContactUsAdapter: JsonAdapter<ModelContactUs?> = moshi.adapter(
            ModelContactUs::class.java, emptySet(), "modelContactUs")

    override fun toString(): String = "GeneratedJsonAdapter(" + "ModelSession" + ")"

    override fun fromJson(reader: JsonReader): ModelSession {
        reader.beginObject()
        var selectedUserId: Int? = null
        var mainUser: ModelMainUser? = null
        var token: String? = null
        var modelContactUs: ModelContactUs? = null
        // Unknown keys are skipped along with their values; a repeated key overwrites the earlier
        // value, so the last one wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required field throws at once, while an absent field is caught
                // only after the loop, by missingProperty.
                0 -> selectedUserId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("selectedAccountId", "selected_user_id", reader)
                1 -> mainUser = modelMainUserAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mainUser", "main_user", reader)
                2 -> token = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("token", "token", reader)
                // model_contact_us may be null or absent; either way the session's contact details
                // stay null.
                3 -> modelContactUs = nullableModelContactUsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ModelSession(
                selectedAccountId = selectedUserId ?: throw Util.missingProperty("selectedAccountId",
                        "selected_user_id", reader),
                mainUser = mainUser ?: throw Util.missingProperty("mainUser", "main_user",
                        reader),
                token = token ?: throw Util.missingProperty("token", "token", reader),
                modelContactUs = modelContactUs
        )
    }

    /**
     * Writes every key in a fixed order, including model_contact_us when it is null, and leaves
     * how that null is emitted to the nested adapter and the writer.
     */
    override fun toJson(writer: JsonWriter, instance: ModelSession?) {
        if (instance == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("selected_user_id")
        intAdapter.toJson(writer, instance.selectedAccountId)
        writer.name("main_user")
        modelMainUserAdapter.toJson(writer, instance.mainUser)
        writer.name("token")
        stringAdapter.toJson(writer, instance.token)
        writer.name("model_contact_us")
        nullableModelContactUsAdapter.toJson(writer, instance.modelContactUs)
        writer.endObject()
    }
}
