/*
 * Holds a messages filter's title, name and value, and turns it into a string-typed ModelFilter
 * carrying the value as its single property value.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelMessagesFilter(val title:String,val name:String, val value:String) {
  fun toModelFilter():ModelFilter{
    val emptyValue = isValueEmpty(this)
    val filterValue = "$value"
    return ModelFilter(name,FieldType.STRING,listOf(ModelPropertyValue(filterValue,filterValue,"")),
      false, false, emptyValue, false, title, null, null, null, null, null, null, null, null)
  }

  /** The filter this entry sets, as the filters screen takes it. */
  fun filter() = toModelFilter()

  companion object {
    // An empty value gives true, so "" yields true and "a" yields false.
    private fun isValueEmpty(chat: ModelMessagesFilter): Boolean {
      val data = chat.value?.isEmpty()
      return data ?: true
    }
  }
}
