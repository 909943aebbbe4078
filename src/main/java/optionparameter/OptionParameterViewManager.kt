/*
 * Keeps the option keys, their current values and the visible subset, and reacts to edits coming
 * from option views. A key with a dependency property is visible only when OptionVisibility
 * accepts the current value of that dependency. The visible list is rebuilt after setData and
 * after each change. Clearing a value also clears the keys that depend on it, and setting "after"
 * or "percent" recomputes the other from the "before" value. Changes go to a listener held through
 * the weak delegate, which is asked to refresh, scroll or record the selection. bindView points
 * every bound view back at this manager.
 */
package optionparameter

import app.error.weak
import eu.fenrifen.mbd.backend.models.options.ModelOptionProperty
import options.OptionKey
import options.OptionParameterViewListener
import options.OptionValue
import options.OptionView
import options.OptionVisibility

class OptionParameterViewManager : OptionParameterViewListener {

    var listener by weak<OptionParameterViewManagerListener>()

    /**
     * Set only by validate, to the result of its last run.
     */
    private var valid = false

    /**
     * Marks keys that some rebuild has looked up as a dependency; entries are only ever set to
     * true, never removed.
     */
    private var dependencyVisited: HashMap<OptionKey, Boolean> = HashMap()

    private var parameters: List<OptionKey> = ArrayList()

    private var values: LinkedHashMap<OptionKey, OptionValue> = linkedMapOf()

    private var visibleParameters: List<OptionKey> = ArrayList()

    private fun rebuildVisibleList() {
        // Keys without a dependency property are always visible.
        visibleParameters = parameters.filter { parameter ->
            parameter.dependencyProperty?.let { dependency ->
                val dependencyValue = values[dependency]
                dependencyVisited[dependency] = true
                OptionVisibility.isVisible(parameter, dependencyValue)
            } ?: true
        }
    }

    /**
     * A non-null value updates the stored value and may refresh or recompute before/after/percent;
     * a null value clears the key and its dependents. The listener is notified in both cases.
     */
    override fun onValueChanged(parameter: OptionKey, value: OptionValue?) {
        // Dependencies
        value?.getDependencyValue()?.let { v ->
            if (v.isSet()) {
                // The stored value is the result of getDependencyValue(), not the value itself,
                // and only when it is set; otherwise the old entry stays.
                values[parameter] = v
            }
        }
        // Handling dependencies
        if (value == null) {
            // Dependents are matched by code. Each one loses its value and is replaced in place by
            // its cleared copy, but only when parameters is an ArrayList; set keeps the size, so
            // iteration is not disturbed.
            parameters.forEach {
                if (it.dependencyProperty?.code == parameter.code) {
                    val position = parameters.indexOf(it)
                    values.remove(it)
                    (parameters as? ArrayList)?.set(position, it.clear())
                }
            }
            val index = parameters.indexOf(parameter)
            (parameters as? ArrayList)?.set(index, parameter.clear())
            rebuildVisibleList()
            listener?.refresh()
        } else {
            rebuildVisibleList()
            // The listener refreshes only if this key has served as a dependency, since only then
            // can other rows change visibility.
            dependencyVisited[parameter]?.let {
                listener?.refresh()
            }
            // Special behavior for before/after/percent
            if (parameter.code == "after" || parameter.code == "percent") {
                // "before" is read from the first value whose key code is "before". With before
                // 200, after 150 gives percent (1 - 150/200) * 100 = 25, and percent 25 gives
                // after 200 - 200/100*25 = 150. A before of 0 makes the percent non-finite.
                var index: Int
                val beforeValues = linkedMapOf<OptionKey, OptionValue>()
                values.forEach { (k, v) ->
                    if (k.code == "before") {
                        beforeValues[k] = v
                    }
                }
                (beforeValues.values.firstOrNull()?.getDependencyValue() as? OptionValue.Numeric)
                    ?.number
                    ?.toFloat()
                    ?.let { before ->
                        if (parameter.code == "after") {
                            (value as? OptionValue.Numeric)
                                ?.number
                                ?.toFloat()
                                ?.let { after ->
                                    val percentValue: Float =
                                        (1 - after / before) * 100
                                    val v: OptionValue = OptionValue.Numeric(
                                        percentValue,
                                        percentValue.toString()
                                    )
                                    // The result is stored under a new key that carries only the
                                    // code, so whether it replaces an existing entry depends on
                                    // OptionKey equality.
                                    val op =
                                        ModelOptionProperty("percent", null, null, null, null, null, null, null)
                                    values[op] = v
                                    index =
                                        visibleParameters.indexOfFirst { it.code == "percent" }
                                    // Scrolls only when the recomputed row is in the visible list.
                                    if (index > -1) {
                                        listener?.scrollTo(index)
                                    }
                                }
                        } else if (parameter.code == "percent") {
                            (value as? OptionValue.Numeric)
                                ?.number
                                ?.toFloat()
                                ?.let { percent ->
                                    val after: Float =
                                        before - before / 100 * percent.toFloat()
                                    val v: OptionValue = OptionValue.Numeric(
                                        after,
                                        after.toString()
                                    )
                                    val op =
                                        ModelOptionProperty("after", null, null, null, null, null, null, null)
                                    values[op] = v
                                    index =
                                        visibleParameters.indexOfFirst { it.code == "after" }
                                    if (index > -1) {
                                        listener?.scrollTo(index)
                                    }
                                }
                        }
                    }
            }
        }
        // Called for every change, including a null value.
        listener?.onValueSelected(value, parameter)
    }

    /**
     * Null arguments keep the current data. The values map is kept by reference, and visibility is
     * rebuilt only when parameters are passed.
     */
    fun setData(parameters: List<OptionKey>?, values: LinkedHashMap<OptionKey, OptionValue>?) {
        if (values != null) {
            this.values = values
        }
        if (parameters != null) {
            this.parameters = parameters
            rebuildVisibleList()
        }
    }

    fun bindView(position: Int, optionParameterView: OptionView) {
        // Position indexes the visible list, not the full parameter list.
        val key = visibleParameters[position]
        val value = values[key]
        optionParameterView.key = key
        optionParameterView.value = value
        optionParameterView.updateViews()
        // Enabled only when the key is explicitly editable; a null key or flag disables the row.
        optionParameterView.setEnabled(optionParameterView.key?.editable == true)
        optionParameterView.listener = this
    }

    fun getItemCount(): Int {
        return visibleParameters.size
    }

    fun getValues(): LinkedHashMap<OptionKey, OptionValue> {
        // Returns the live map, so callers see and can change later edits.
        return values
    }

    fun getVisibleParameters(): List<OptionKey> {
        return visibleParameters
    }

    /**
     * Checks only visible keys, so hidden ones never fail. Every visible key is still checked
     * after the first error, and each failing key is printed.
     */
    fun validate(): Boolean {
        var isValid = true
        visibleParameters.forEach { option ->
            val error = OptionValue.Validator.validate(option, values[option])
            error?.let {
                print(option)
                isValid = false
            }
        }
        valid = isValid
        return isValid
    }

    companion object {
    }
}
