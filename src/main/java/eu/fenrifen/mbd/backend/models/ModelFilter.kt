/*
 * Describes one search filter as a FieldModel: an id naming what is filtered, a FieldType, an
 * optional list of selectable ListItem values, nullable flags and numeric bounds. The secondary
 * constructors build common filters from a catalog, a rubric, text, classified ids or a facet
 * pair, and fill every other field with fixed defaults. Every field is read-only, so changes go
 * through copy methods that return new instances. Most FieldModel overrides forward to the plain
 * accessor methods, and equality rests on id alone.
 */
package eu.fenrifen.mbd.backend.models

import app.adoption.ListItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import fields.FieldKind
import form.FieldModel
import form.OptionPropertyValue
import layout.AttributeListModel

/**
 * Each copy method passes all sixteen of these arguments by name, so a new field must be added to
 * each of them.
 */
class ModelFilter(
  val id: String,
  val type: FieldType,
  private val values: List<ListItem>?,
  val negated: Boolean?,
  val exclusive: Boolean?,
  val enabled: Boolean?,
  val hidden: Boolean?,
  val title: String,
  val minValue: Long?,
  val maxValue: Long?,
  val unit: String?,
  val dependency: ModelFilter?,
  val expanded: Boolean?,
  val visible: Boolean?,
  val placeholder: String?,
  val groupKey: String?,
) : FieldModel {

  /**
   * Builds a single-choice "facet_type" filter with one ModelPropertyValue: an empty first
   * argument and catalog.getCode() as the second. It sets enabled to true and negated, exclusive
   * and hidden to false, whereas the list constructors below leave these flags null.
   */
  constructor(catalog: CatalogType) : this(
      id = IdType.CATALOG.code,
      type = FieldType.LIST_UNIQUE,
      values = ArrayList<ListItem>().apply {
        add(
            ModelPropertyValue(
                "",
                catalog.getCode(),
                null
            )
        )
      },
      negated = false,
      exclusive = false,
      enabled = true,
      hidden = false,
      title = "",
      minValue = null,
      maxValue = null,
      unit = null,
      dependency = null,
      expanded = null,
      visible = null,
      placeholder = null,
      groupKey = null,
  )

  /**
   * Same shape for a rubric, with id "rubric_id". The single value carries the rubric's name and
   * its id as text.
   */
  constructor(rubric: ModelRubric) : this(
      id = IdType.RUBRIC.code,
      type = FieldType.LIST_UNIQUE,
      values = ArrayList<ListItem>().apply {
        add(
            ModelPropertyValue(
                rubric.name,
                rubric.id.toString(),
                null
            )
        )
      },
      negated = false,
      exclusive = false,
      enabled = true,
      hidden = false,
      title = "",
      minValue = null,
      maxValue = null,
      unit = null,
      dependency = null,
      expanded = null,
      visible = null,
      placeholder = null,
      groupKey = null,
  )

  /**
   * Builds a free-text filter whose id is "keyword" when isKeyword is true and "full_text"
   * otherwise. The text fills both the first and second arguments of the one value.
   */
  constructor(text: String, isKeyword: Boolean) : this(
      id = if (isKeyword) IdType.KEYWORD.code else IdType.FULL_TEXT.code,
      type = FieldType.STRING,
      values = ArrayList<ListItem>().apply {
        add(
            ModelPropertyValue(
                text,
                text,
                null
            )
        )
      },
      negated = false,
      exclusive = false,
      enabled = true,
      hidden = false,
      title = "",
      minValue = null,
      maxValue = null,
      unit = null,
      dependency = null,
      expanded = null,
      visible = null,
      placeholder = null,
      groupKey = null,
  )

  /**
   * Builds a multi-choice "id" filter with one value per classified id. For example, [3, 7] gives
   * two values whose second arguments are "3" and "7", and an empty list gives an empty values
   * list.
   */
  constructor(classifiedIds: List<Int>) : this(
      id = IdType.CLASSIFIED_ID.code,
      type = FieldType.LIST_MULTIPLE,
      values = classifiedIds.map { ModelPropertyValue("", it.toString(), null) },
      negated = null,
      exclusive = null,
      enabled = null,
      hidden = null,
      title = "",
      minValue = null,
      maxValue = null,
      unit = null,
      dependency = null,
      expanded = null,
      visible = null,
      placeholder = null,
      groupKey = null,
  )

  /**
   * The id embeds the pair's first element: Pair("color", "red") gives id
   * "facet_property_str#color" and one value "red". Because equals compares ids only, two such
   * filters for the same facet name are equal whatever their values.
   */
  constructor(rubricFacet: Pair<String, String>) : this(
      id = "facet_property_str#${rubricFacet.first}",
      type = FieldType.LIST_MULTIPLE,
      values = listOf(ModelPropertyValue("", rubricFacet.second, null)),
      negated = null,
      exclusive = null,
      enabled = null,
      hidden = null,
      title = "",
      minValue = null,
      maxValue = null,
      unit = null,
      dependency = null,
      expanded = null,
      visible = null,
      placeholder = null,
      groupKey = null,
  )

  @JsonClass(generateAdapter = false)
  enum class IdType(val code: String) {
    @Json(name = "facet_type")
    CATALOG("facet_type"),

    @Json(name = "keyword")
    KEYWORD("keyword"),

    @Json(name = "full_text")
    FULL_TEXT("full_text"),

    @Json(name = "rubric_id")
    RUBRIC("rubric_id"),

    @Json(name = "id")
    CLASSIFIED_ID("id"),

    @Json(name = "facet_make")
    BRAND("facet_make"),

    @Json(name = "facet_country")
    COUNTRY("facet_country"),

    @Json(name = "facet_region")
    REGION("facet_region"),

    @Json(name = "modele")
    MODEL("modele"),

    @Json(name = "city")
    CITY("city"),

    @Json(name = "distance")
    DISTANCE("distance"),

    @Json(name = "geoloc")
    GEOLOC("geoloc"),

    @Json(name = "autocomplete_address")
    AUTOCOMPLETE_ADRESS("autocomplete_address"),

    @Json(name = "facet_activity")
    D_ACTIVITY("facet_activity"),

    @Json(name = "facet_group")
    D_BRAND("facet_group"),

    @Json(name = "facet_network")
    D_NETWORK("facet_network"),

    @Json(name = "all_company")
    D_COMPANY("all_company");
  }

  /**
   * The id serves as the FieldModel key and is also the only input to equals and hashCode.
   */
  override fun key() = id

  override fun label() = title

  /**
   * Returns the filter set through withDependency, while dependencies() below returns an empty
   * list.
   */
  override fun parent() = dependency

  override fun margins() = null

  fun hint() = null

  fun alias() = null

  override fun cellFormat() = null

  fun description() = null

  fun children() = emptyList<FieldModel>()

  fun isSearchable() = true

  /**
   * Copies every field except values. withItems forwards here.
   */
  fun withSelectableValues(selectableValues: List<ListItem>): FieldModel =
    ModelFilter(
        id = id,
        type = type,
        values = selectableValues,
        negated = negated,
        exclusive = exclusive,
        enabled = enabled,
        hidden = hidden,
        title = title,
        minValue = minValue,
        maxValue = maxValue,
        unit = unit,
        dependency = dependency,
        expanded = expanded,
        visible = visible,
        placeholder = placeholder,
        groupKey = groupKey,
    )

  fun values(): List<ListItem>? = values

  fun options() = null

  fun attributeList() = null

  fun fieldType(): FieldType? = type

  fun fieldBehavior(): FieldKind = FieldKind.Default

  fun isHidden(): Boolean? = hidden

  fun enabledState(): Boolean? = enabled

  fun isReadOnly(): Boolean = false

  fun maxLimit(): Long? = maxValue

  fun minLimit(): Long? = minValue

  fun isExclusive(): Boolean? = exclusive

  override fun clear(): FieldModel {
    return ModelFilter(
        id = id,
        type = type,
        values = values,
        negated = negated,
        exclusive = exclusive,
        enabled = enabled,
        hidden = hidden,
        title = title,
        minValue = minValue,
        maxValue = maxValue,
        unit = unit,
        dependency = dependency,
        expanded = expanded,
        visible = visible,
        placeholder = placeholder,
        groupKey = groupKey,
    )
  }

  fun required(): Boolean? = null

  fun fenvaVel(): FenvaVelType? = null

  // Filters are considered equal when their ids match.
  override fun equals(other: Any?): Boolean {
    if (other !is ModelFilter) return false
    return id == other.id
  }

  /**
   * Must stay consistent with equals, which compares ids.
   */
  override fun hashCode(): Int {
    return id.hashCode()
  }

  /**
   * Returns a copy whose parent() is the given filter and leaves the receiver unchanged.
   */
  fun withDependency(dependency: ModelFilter): ModelFilter =
    ModelFilter(
        id = id,
        type = type,
        values = values,
        negated = negated,
        exclusive = exclusive,
        enabled = enabled,
        hidden = hidden,
        title = title,
        minValue = minValue,
        maxValue = maxValue,
        unit = unit,
        dependency = dependency,
        expanded = expanded,
        visible = visible,
        placeholder = placeholder,
        groupKey = groupKey,
    )

  override fun title(): String? = title

  /**
   * description() always returns null, so every filter's subtitle is null.
   */
  override fun subtitle(): String? = description()

  override val required: Boolean? get() = required()

  override val helperType: FenvaVelType? get() = fenvaVel()

  /** The JSON "reload" flag, held in [exclusive]: a change reloads the results. */
  override val triggersSearch: Boolean? get() = exclusive

  override fun unit(): String? = unit

  /**
   * isReadOnly() is fixed at false, so every filter reports itself as editable.
   */
  override fun isEditable(): Boolean = !isReadOnly()

  override val resettable: Boolean get() = true

  override val withCurrency: Boolean get() = false

  /**
   * Only an explicit hidden = true hides the label. A null, as the list constructors leave it,
   * counts as visible.
   */
  override fun isLabelVisible(): Boolean = isHidden() != true

  override val options: List<OptionPropertyValue>? get() = options()

  override val attributeList: AttributeListModel? get() = attributeList()

  override fun type(): FieldType = type

  override fun dependencies(): List<FieldModel> = emptyList()

  override fun items(): List<ListItem>? = values()

  override fun enabled(): Boolean? = enabled

  /**
   * True for the classified-id and facet constructors, which use LIST_MULTIPLE. The catalog,
   * rubric and text constructors give false.
   */
  override fun multiSelect(): Boolean = type == FieldType.LIST_MULTIPLE || type == FieldType.LIST_MULTIPLE_INLINE

  override fun withItems(items: List<ListItem>): FieldModel = withSelectableValues(items)

}
