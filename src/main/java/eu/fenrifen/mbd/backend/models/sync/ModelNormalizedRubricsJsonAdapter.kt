/*
 * Converts ModelNormalizedRubrics to and from a JSON object with four snake_case keys, one per
 * field. Each field uses its own Moshi adapter for its list or map type, and these adapters are
 * built once in the constructor. Reading walks the object key by key, keeps the last value seen
 * for each key and rejects explicit nulls; it checks for absent fields only after the object
 * closes. When rubric_facets was present, the primary constructor is called; otherwise a reflected
 * default-aware constructor fills that field with its default, and that constructor is looked up
 * once and then cached. Writing emits all four keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ModelNormalizedRubricsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelNormalizedRubrics>() {
    /**
     * The position of each name here is the index that selectName returns, so reordering these
     * names means reordering the branches in fromJson; -1 stands for a key not listed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("property_values", "properties", "rubrics",
            "rubric_facets")

    private val listOfModelNormalizedPropertyValueAdapter: JsonAdapter<List<ModelNormalizedPropertyValue>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ModelNormalizedPropertyValue::class.java), emptySet(), "propertyValues")

    private val listOfModelNormalizedPropertyAdapter: JsonAdapter<List<ModelNormalizedProperty>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelNormalizedProperty::class.java), emptySet(), "properties")

    private val listOfModelNormalizedRubricAdapter: JsonAdapter<List<ModelNormalizedRubric>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelNormalizedRubric::class.java), emptySet(), "rubrics")

    /**
     * The nested parameterized type lets Moshi resolve both the map and the inner
     * List<ModelNormalizedRubricFacet> adapter.
     */
    private val mapOfStringListOfModelNormalizedRubricFacetAdapter: JsonAdapter<Map<String,
            List<ModelNormalizedRubricFacet>>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, 
            Types.newParameterizedType(List::class.java, ModelNormalizedRubricFacet::class.java)), emptySet(), "rubricFacets")

    @Volatile
    private var constructorRef: Constructor<ModelNormalizedRubrics>? = null

    override fun toString(): String {
        // Capacity 44 is the exact length: 21 characters of prefix, 22 of the type name and 1
        // closing parenthesis.
        val stringBuilder = StringBuilder(44)
        stringBuilder.append("GeneratedJsonAdapter(")
        stringBuilder.append("ModelNormalizedRubrics")
        stringBuilder.append(')')
        return stringBuilder.toString()
    }

    override fun fromJson(jsonReader: JsonReader): ModelNormalizedRubrics {
        // Bit mask of parameters left at their defaults; bit 3 is cleared once rubricFacets is read
        var index: Int = -1
        var propertyValues: List<ModelNormalizedPropertyValue>? = null
        var properties: List<ModelNormalizedProperty>? = null
        var rubrics: List<ModelNormalizedRubric>? = null
        var rubricFacets: Map<String, List<ModelNormalizedRubricFacet>>? = null
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            when (jsonReader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload do not fail parsing.
                    jsonReader.skipName()
                    jsonReader.skipValue()
                }
                0 -> {
                    propertyValues = this.listOfModelNormalizedPropertyValueAdapter.fromJson(jsonReader)
                    // A JSON null for a present key fails at once with the JSON name, instead of
                    // being treated as absent.
                    if (propertyValues == null) {
                        val set = Util.unexpectedNull("propertyValues",
                                "property_values", jsonReader)
                        throw set
                    }
                }
                1 -> {
                    properties =
                            this.listOfModelNormalizedPropertyAdapter.fromJson(jsonReader)
                    if (properties == null) {
                        val set = Util.unexpectedNull(
                                "properties", "properties", jsonReader)
                        throw set
                    }
                }
                2 -> {
                    rubrics = this.listOfModelNormalizedRubricAdapter.fromJson(jsonReader)
                    if (rubrics == null) {
                        val set = Util.unexpectedNull("rubrics", "rubrics",
                                jsonReader)
                        throw set
                    }
                }
                3 -> {
                    rubricFacets =
                            this.mapOfStringListOfModelNormalizedRubricFacetAdapter.fromJson(jsonReader)
                    if (rubricFacets == null) {
                        val set = Util.unexpectedNull("rubricFacets",
                                "rubric_facets", jsonReader)
                        throw set
                    }
                    // Clears bit 3 (value 8): starting from -1 this gives -9, and a repeated
                    // rubric_facets key leaves it at -9.
                    index = index and 8.inv()
                }
            }
        }
        jsonReader.endObject()
        // -9 means rubric_facets was read with a non-null value, so after the three required lists
        // are checked the primary constructor can be used.
        if (index == -9) {
            if (propertyValues == null) {
                val set = Util.missingProperty("propertyValues",
                        "property_values", jsonReader)
                throw set
            }
            if (properties == null) {
                val set = Util.missingProperty("properties", "properties", jsonReader)
                throw set
            }
            if (rubrics == null) {
                val set = Util.missingProperty("rubrics", "rubrics", jsonReader)
                throw set
            }
            // The cast holds because bit 3 is cleared only after a non-null rubricFacets was read.
            return ModelNormalizedRubrics(propertyValues, properties, rubrics,
                    rubricFacets as Map<String, List<ModelNormalizedRubricFacet>>)
        }
        // rubricFacets was absent: use the synthetic constructor that applies the default value
        var constructor: Constructor<ModelNormalizedRubrics>? = constructorRef
        // The lookup runs only on the first read without rubric_facets; the parameter types must
        // match the declared constructor exactly, or getDeclaredConstructor throws
        // NoSuchMethodException.
        if (constructor == null) {
            constructor = ModelNormalizedRubrics::class.java.getDeclaredConstructor(List::class.java,
                    List::class.java, List::class.java, Map::class.java, Integer.TYPE,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
        }
        val objArr = arrayOfNulls<Any>(6)
        // Required fields are still checked on this path, in the order propertyValues, properties,
        // rubrics, so the first absent one is the one reported.
        if (propertyValues == null) {
            val set = Util.missingProperty("propertyValues", "property_values",
                    jsonReader)
            throw set
        }
        objArr[0] = propertyValues
        if (properties != null) {
            objArr[1] = properties
            if (rubrics != null) {
                objArr[2] = rubrics
                // rubricFacets is null here, and the constructor replaces it with its default
                // because the mask marks it as not provided.
                objArr[3] = rubricFacets
                // The mask is still -1, with every bit set, so bit 3 tells the constructor that
                // rubricFacets was not supplied.
                objArr[4] = index
                // The last slot belongs to the marker parameter and is passed as null.
                objArr[5] = null
                // Reflection wraps any exception thrown inside the constructor in an
                // InvocationTargetException.
                val newInstance = constructor!!.newInstance(*objArr)
                return newInstance
            }
            val set = Util.missingProperty("rubrics", "rubrics", jsonReader)
            throw set
        }
        val set = Util.missingProperty("properties", "properties", jsonReader)
        throw set
    }

    override fun toJson(jsonWriter: JsonWriter, modelNormalizedRubrics: ModelNormalizedRubrics?) {
        // Null input throws instead of writing JSON null; callers that need null output must wrap
        // this adapter with nullSafe().
        if (modelNormalizedRubrics != null) {
            jsonWriter.beginObject()
            jsonWriter.name("property_values")
            this.listOfModelNormalizedPropertyValueAdapter.toJson(jsonWriter,
                    modelNormalizedRubrics.propertyValues)
            jsonWriter.name("properties")
            this.listOfModelNormalizedPropertyAdapter.toJson(jsonWriter,
                    modelNormalizedRubrics.properties)
            jsonWriter.name("rubrics")
            this.listOfModelNormalizedRubricAdapter.toJson(jsonWriter,
                    modelNormalizedRubrics.rubrics)
            jsonWriter.name("rubric_facets")
            this.mapOfStringListOfModelNormalizedRubricFacetAdapter.toJson(jsonWriter,
                    modelNormalizedRubrics.rubricFacets)
            jsonWriter.endObject()
            return
        }
        val set = NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        throw set
    }
}
