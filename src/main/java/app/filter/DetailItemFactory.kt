/*
 * Converts each FieldType to its own negative integer code and back, builds a RecyclerView view
 * holder whose view depends on the field type, and builds read-only rows that pair a title with a
 * formatted value. createViewHolder wraps most views in DetailViewHolder, which casts them to
 * FormField. The text and button kinds instead return an ItemViewHolder straight away.
 * createDetailRow and createValueView apply the same value rule: the value text is joined with the
 * unit, then replaced by a currency-formatted string when isPrice is set and the value yields a
 * number. Only createValueView makes URI values clickable, opening them with an ACTION_VIEW intent
 * through openLink.
 */
package app.filter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.livedata.CurrencyFormats
import app.livedata.DimensionUtils
import app.ui.EditValueView
import app.ui.BooleanParameterView
import app.ui.DateInputView
import app.ui.DetailTableLayout
import app.ui.DividerDetailView
import app.ui.DividerView
import app.ui.FilterTitleView
import app.ui.ImageFieldView
import app.ui.ImageWidget
import app.ui.ParameterSelectorView
import app.ui.ParameterTextFieldView
import app.ui.PasswordFieldView
import app.ui.PickerFilterView
import app.ui.RangeFilterView
import app.ui.RangeInputView
import app.ui.SelectableFieldView
import app.ui.SelectableValueView
import app.ui.StringInputView
import app.ui.StringOptionParameterView
import app.ui.StringTitleView
import app.ui.TextFieldView
import app.ui.TextParameterView
import app.ui.TextWidget
import app.ui.TitleOptionParameterView
import app.ui.TitleValueView
import app.ui.UriInputView
import app.ui.info.InfoRowUiModel
import app.ui.info.InfoRowView
import app.ui.text.StyledText
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.FieldType
import eu.fenrifen.mbd.components.button.MBDButtonComponent
import eu.fenrifen.mbd.components.text.MBDTextComponent
import eu.fenrifen.mbd.components.text.TextStyle
import button.ButtonColorScheme
import core.AppContainer
import recycler.ItemViewHolder
import features.Feature
import form.FieldValue

/**
 * Factory to construct the interfaces for the several kinds of items.
 */
class DetailItemFactory {

    /**
     * Helpers in this companion can be called on the class itself, without a DetailItemFactory
     * instance.
     */
    companion object ItemTypeMapper {

        /**
         * This method takes a value and opens a websites depending on the value's contents.
         * @param value FieldValue
         * @param context Context
         */
        private fun openLink(value: FieldValue, context: Context, v: View) {
            // The cast throws ClassCastException for any FieldValue that is not a UriValue. Its
            // one caller, createValueView, calls it only after checking that the value is a
            // UriValue. ACTION_VIEW with the URI leaves the choice of handling app to the system.
            val i = Intent(Intent.ACTION_VIEW, (value as FieldValue.UriValue).v())
            context.startActivity(i)
        }

        /**
         * Converts the codes of [FieldType] class to [Int].
         * @param propertyType Property type to convert.
         * @return [Int] conversion.
         */
        fun toCode(propertyType: FieldType): Int {
            // This when has no else branch, so it must cover every FieldType constant. Adding a
            // constant stops compilation until it gets a code here, and fromCode then needs the
            // matching reverse branch. Codes step by 10, but LINE (-320) and PICTURE (-310) are
            // listed out of numeric order. The two tables must stay exact inverses, so
            // fromCode(toCode(t)) == t.
            return when (propertyType) {
                FieldType.UNDEFINED -> -1
                FieldType.LIST_UNIQUE -> -10
                FieldType.LIST_MULTIPLE -> -20
                FieldType.LIST_MULTIPLE_INLINE -> -30
                FieldType.FLOAT -> -40
                FieldType.FLOAT_RANGE -> -50
                FieldType.INTEGER -> -60
                FieldType.INTEGER_RANGE -> -70
                FieldType.STRING -> -80
                FieldType.TEXT -> -90
                FieldType.DATE -> -100
                FieldType.URL -> -110
                FieldType.BOOLEAN -> -120
                FieldType.TITLE -> -130
                FieldType.EMAIL -> -140
                FieldType.PHONE_GROUP -> -150
                FieldType.DIVIDER -> -160
                FieldType.ZIP_CODE -> -170
                FieldType.PASSWORD -> -180
                FieldType.PAGE_TITLE -> -190
                FieldType.BOOLEAN_GROUP -> -200
                FieldType.GROUP_TITLE -> -210
                FieldType.PHOTO -> -220
                FieldType.HEADLINE3 -> -230
                FieldType.HEADLINE4 -> -240
                FieldType.BODY1 -> -250
                FieldType.WARNING -> -260
                FieldType.BUTTON -> -270
                FieldType.HIDDEN -> -280
                FieldType.LIST_CATEGORY -> -290
                FieldType.LABEL -> -300
                FieldType.LINE -> -320
                FieldType.PICTURE -> -310
                FieldType.TABLE -> -330
            }
        }

        /**
         * Converts the codes of [Int] class to [FieldType].
         * @param code Code to convert to [FieldType] property type.
         * @return [FieldType] conversion.
         */
        fun fromCode(code: Int): FieldType {
            // Reverses toCode. Any integer outside the table throws IllegalStateException, for
            // example -315 or 0. Only these exact negative values round-trip.
            return when (code) {
                -1 -> FieldType.UNDEFINED
                -10 -> FieldType.LIST_UNIQUE
                -20 -> FieldType.LIST_MULTIPLE
                -30 -> FieldType.LIST_MULTIPLE_INLINE
                -40 -> FieldType.FLOAT
                -50 -> FieldType.FLOAT_RANGE
                -60 -> FieldType.INTEGER
                -70 -> FieldType.INTEGER_RANGE
                -80 -> FieldType.STRING
                -90 -> FieldType.TEXT
                -100 -> FieldType.DATE
                -110 -> FieldType.URL
                -120 -> FieldType.BOOLEAN
                -130 -> FieldType.TITLE
                -140 -> FieldType.EMAIL
                -150 -> FieldType.PHONE_GROUP
                -160 -> FieldType.DIVIDER
                -170 -> FieldType.ZIP_CODE
                -180 -> FieldType.PASSWORD
                -190 -> FieldType.PAGE_TITLE
                -200 -> FieldType.BOOLEAN_GROUP
                -210 -> FieldType.GROUP_TITLE
                -220 -> FieldType.PHOTO
                -230 -> FieldType.HEADLINE3
                -240 -> FieldType.HEADLINE4
                -250 -> FieldType.BODY1
                -260 -> FieldType.WARNING
                -270 -> FieldType.BUTTON
                -280 -> FieldType.HIDDEN
                -290 -> FieldType.LIST_CATEGORY
                -300 -> FieldType.LABEL
                -310 -> FieldType.PICTURE
                -320 -> FieldType.LINE
                -330 -> FieldType.TABLE
                else -> throw IllegalStateException("Unknown item type: $code")
            }
        }
    }

    /**
     * Create a view depending on the item type
     * @param type Item type
     * @param context Context
     * @return RecyclerView.ViewHolder with interface depending on the [FieldType].
     */
    fun createViewHolder(
        type: FieldType,
        context: Context,
    ):
            RecyclerView.ViewHolder {
        // Several types share a view class, and many share an id. STRING and ZIP_CODE both give
        // TextParameterView, FLOAT and UNDEFINED both give StringInputView, and both multiple-list
        // kinds give SelectableFieldView. All the plain input kinds get the id
        // writeNormalDetailItem. Branches that return here skip the DetailViewHolder wrapping at
        // the end.
        val detailView = when (type) {
            FieldType.STRING -> TextParameterView(context).apply { id = R.id.writeNormalDetailItem }
            FieldType.TEXT -> StringOptionParameterView(context).apply { id = R.id.writeTextBoxDetailItem }
            FieldType.FLOAT -> StringInputView(context).apply { id = R.id.writeNormalDetailItem }
            FieldType.INTEGER -> EditValueView(context).apply { id = R.id.writeNormalDetailItem }
            FieldType.LIST_UNIQUE -> SelectableValueView(context).apply { id = R.id.writeSelectorDetailItem }
            FieldType.LIST_MULTIPLE -> SelectableFieldView(context).apply { id = R.id.writeSelectorDetailItem }
            FieldType.LIST_MULTIPLE_INLINE -> SelectableFieldView(context).apply { id = R.id.writeSelectorDetailItem }
            FieldType.DATE -> DateInputView(context).apply { id = R.id.writeNormalDetailItem }
            FieldType.FLOAT_RANGE -> RangeInputView(context).apply { id = R.id.writeRangeDetailItem }
            FieldType.INTEGER_RANGE -> RangeFilterView(context).apply { id = R.id.writeRangeDetailItem }
            // No id is set for BOOLEAN and for several later branches, so those views keep
            // whatever id their own class gives them.
            FieldType.BOOLEAN -> BooleanParameterView(context)
            FieldType.URL -> UriInputView(context).apply { id = R.id.writeNormalDetailItem }
            FieldType.TITLE -> FilterTitleView(context)
            FieldType.UNDEFINED -> StringInputView(context).apply { id = R.id.writeNormalDetailItem }
            FieldType.EMAIL -> TextFieldView(context).apply { id = R.id.writeNormalDetailItem }
            FieldType.DIVIDER -> DividerDetailView(context)
            FieldType.PHONE_GROUP -> ParameterTextFieldView(context).apply { id = R.id.writePhoneItem }
            FieldType.ZIP_CODE -> TextParameterView(context).apply { id = R.id.writeNormalDetailItem }
            FieldType.PASSWORD -> PasswordFieldView(context).apply { id = R.id.writePasswordDetailItem }
            FieldType.PAGE_TITLE -> TitleOptionParameterView(context)
            FieldType.BOOLEAN_GROUP -> ParameterSelectorView(context)
            FieldType.GROUP_TITLE -> StringTitleView(context)
            FieldType.PHOTO -> ImageFieldView(context)
            // The early return gives an ItemViewHolder rather than a DetailViewHolder, so this
            // text component is never cast to FormField. The margins are 20dp at left and right,
            // 15dp at top and 0 at bottom. Each dp value is converted to pixels and then truncated
            // by toInt, so on a density of 1.5 the 15dp top margin becomes 22px.
            FieldType.HEADLINE3 -> return ItemViewHolder(MBDTextComponent(context).apply {
                layoutParams =
                    ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(
                            DimensionUtils.dpToPx(context, 20f).toInt(),
                            DimensionUtils.dpToPx(context, 15f).toInt(),
                            DimensionUtils.dpToPx(context, 20f).toInt(),
                            0
                        )
                    }
                // The text is empty, so this bind only fixes the Headline3 style on the component.
                bind(
                    StyledText(
                        "",
                        type = TextStyle.Headline3
                    )
                )
            })
            // Same layout and early return as HEADLINE3; only the bound style, Headline4, differs.
            FieldType.HEADLINE4 -> return ItemViewHolder(MBDTextComponent(context).apply {
                layoutParams =
                    ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(
                            DimensionUtils.dpToPx(context, 20f).toInt(),
                            DimensionUtils.dpToPx(context, 15f).toInt(),
                            DimensionUtils.dpToPx(context, 20f).toInt(),
                            0
                        )
                    }
                bind(
                    StyledText(
                        "",
                        type = TextStyle.Headline4
                    )
                )
            })
            // Same as the headline branches, with the Body1 style.
            FieldType.BODY1 -> return ItemViewHolder(MBDTextComponent(context).apply {
                layoutParams =
                    ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(
                            DimensionUtils.dpToPx(context, 20f).toInt(),
                            DimensionUtils.dpToPx(context, 15f).toInt(),
                            DimensionUtils.dpToPx(context, 20f).toInt(),
                            0
                        )
                    }
                bind(
                    StyledText(
                        "",
                        type = TextStyle.Body1
                    )
                )
            })
            // Same layout as the other text kinds. The binding below also sets colorRes to
            // colorPrimary, which the other text styles do not pass.
            FieldType.WARNING -> return ItemViewHolder(MBDTextComponent(context).apply {
                layoutParams =
                    ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(
                            DimensionUtils.dpToPx(context, 20f).toInt(),
                            DimensionUtils.dpToPx(context, 15f).toInt(),
                            DimensionUtils.dpToPx(context, 20f).toInt(),
                            0
                        )
                    }
                bind(
                    StyledText(
                        text = "",
                        type = TextStyle.Warning,
                        colorRes = R.color.colorPrimary
                    )
                )
            })
            // A button also returns its own ItemViewHolder with the shared margins. It is bound
            // with an empty label, colorPrimary as the normal color and the 50% alpha variant of
            // it as the pressed color.
            FieldType.BUTTON -> return ItemViewHolder(MBDButtonComponent(context).apply {
                layoutParams =
                    ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(
                            DimensionUtils.dpToPx(context, 20f).toInt(),
                            DimensionUtils.dpToPx(context, 15f).toInt(),
                            DimensionUtils.dpToPx(context, 20f).toInt(),
                            0
                        )
                    }
                bindModel(
                    ButtonColorScheme(
                        label = "",
                        normalColor = R.color.colorPrimary,
                        pressedColor = R.color.colorPrimary_alpha_50
                    )
                )
            })
            // HIDDEN reuses the title view but sets it to GONE, so the item still has a holder yet
            // takes no layout space.
            FieldType.HIDDEN -> FilterTitleView(context).apply {
                visibility = View.GONE
            }
            FieldType.LIST_CATEGORY -> PickerFilterView(context)
            FieldType.LABEL -> TextWidget(context)
            FieldType.LINE -> DividerView(context)
            FieldType.PICTURE -> ImageWidget(context)
            FieldType.TABLE -> DetailTableLayout(context)
        }
        // DetailViewHolder casts the view to FormField, so every view that reaches this line must
        // implement it or creation fails with ClassCastException. A new type whose view is not a
        // FormField has to return its own holder, as the text and button branches do.
        return DetailViewHolder(detailView)
    }

    /**
     * Create a View to ViewHolder depending on the item type, for the information that will be shown
     * in the details view.
     * @param context Context
     * @param title Title of the item
     * @param value Value of the item
     * @param unit Unit of the item
     * @param isPrice Boolean to check if it's a price
     * @param useAccountCurrency Boolean to check if it's an account currency.
     * @return View displaying the information
     */
    fun createDetailRow(
        context: Context,
        title: String,
        value: FieldValue,
        unit: String?,
        isPrice: Boolean,
        useAccountCurrency: Boolean = false,
        helperText: String?,
        @IdRes id: Int,
    ): InfoRowView {
        // mapNotNull drops a null unit, so a value of 120 with unit "kg" gives "120 kg", and with
        // a null unit gives "120". This text is what appears whenever no price formatting applies
        // below.
        var finalValue = listOf(value.toString(), unit).mapNotNull {
            it
        }.joinToString(" ")
        // When formatting succeeds, the formatted price replaces the joined text completely, so
        // the unit is not shown for prices.
        if (isPrice) {
            val priceValue = when {
                // A StringValue is passed to the formatter unchanged. The other two cases are
                // converted to Float first.
                value is FieldValue.StringValue && value.v() != null -> {
                    value.v()
                }

                value is FieldValue.LongValue && value.v() != null -> {
                    value.v()?.toFloat()
                }

                // toFloatOrNull gives null for text that does not parse, such as "n/a". In that
                // case priceValue is null and the plain text is kept.
                value is FieldValue.NumericTextValue && value.v() != null -> {
                    value.v()?.toFloatOrNull()
                }

                else -> {
                    // Every other FieldValue kind, UriValue included, yields no price, so it keeps
                    // the joined value and unit.
                    null
                }
            }
            if (priceValue != null) {
                // useAccountCurrency chooses between the two shared formatters. With the default
                // false, currencyFormat is used.
                finalValue = if (useAccountCurrency) {
                    CurrencyFormats.accountCurrencyFormat
                        .format(priceValue).toString()
                } else {
                    CurrencyFormats.currencyFormat
                        .format(priceValue)
                }
            }
        }
        // The row is bound once and returned. underlined marks UriValue rows, but no click handler
        // is attached here, unlike createValueView. iconVisible needs helperText to be non-empty
        // and the HelperIcon feature to be enabled. A null helperText makes the safe call give
        // null, and null == true is false. The feature lookup runs only when the text check
        // passes.
        return InfoRowView(context).also {
            it.bindUiModel(
                InfoRowUiModel(
                    tagId = id,
                    title = title,
                    value = finalValue,
                    underlined = value is FieldValue.UriValue,
                    iconVisible = helperText?.isNotEmpty() == true && AppContainer.features().isFeatureEnabled(
                        Feature.HelperIcon
                    )
                )
            )
        }
    }

    /**
     * Create a View to ViewHolder depending on the item type, for the information that will be shown
     * in the details view.
     * @param context Context
     * @param title Title of the item
     * @param value Value of the item
     * @param unit Unit of the item
     * @param isPrice Boolean to check if it's a price
     * @param useAccountCurrency Boolean to check if it's an account currency.
     * @return View displaying the information
     */
    fun createValueView(
        context: Context,
        title: String,
        value: FieldValue,
        unit: String?,
        isPrice: Boolean,
        useAccountCurrency: Boolean = false,
    ):
            TitleValueView {
        // Inside this lambda, TitleValueView names the newly created view, not the class. setValue
        // is called first with the joined value and unit. It is called a second time below only
        // when a price can be formatted, and that second call overwrites the first.
        return TitleValueView(context).also { TitleValueView ->
            TitleValueView.setValue(
                listOf(value.toString(), unit).mapNotNull { str ->
                    str
                }.joinToString(" "))
            // The price conversion follows the same three cases as createDetailRow: StringValue
            // passes through, LongValue becomes Float, and NumericTextValue is parsed or yields
            // null.
            if (isPrice) {
                val priceValue = when {
                    value is FieldValue.StringValue && value.v() != null -> {
                        value.v()
                    }

                    value is FieldValue.LongValue && value.v() != null -> {
                        value.v()?.toFloat()
                    }

                    value is FieldValue.NumericTextValue && value.v() != null -> {
                        value.v()?.toFloatOrNull()
                    }

                    else -> {
                        null
                    }
                }
                // If priceValue is null, the value set earlier, with its unit, stays on the view.
                if (priceValue != null) {
                    TitleValueView.setValue(if (useAccountCurrency) {
                        CurrencyFormats.accountCurrencyFormat
                            .format(priceValue).toString()
                    } else {
                        CurrencyFormats.currencyFormat
                            .format(priceValue)
                    })
                }
            }
            // The title is set after the value. Neither setter depends on the other here.
            TitleValueView.setTitle(title)
            // URI values are made to look and act like links. Both lookups need a TextView with id
            // detailValue inside TitleValueView. If none is found, the safe calls skip styling and
            // the click handler without error.
            if (value is FieldValue.UriValue) {
                // OR-ing adds the underline while keeping the other paint flags on this
                // TextView.
                TitleValueView.findViewById<TextView>(R.id.detailValue)?.apply {
                    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }
                // The click passes the UriValue to openLink. Its cast there succeeds because of
                // the UriValue check above. Each click starts a new ACTION_VIEW activity for the
                // URI.
                TitleValueView.findViewById<TextView>(R.id.detailValue)?.setOnClickListener {
                    openLink(
                        value,
                        context,
                        it
                    )
                }
            }
        }
    }
}
