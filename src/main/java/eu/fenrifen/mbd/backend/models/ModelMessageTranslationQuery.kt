/*
 * Holds a translation request's source language, target language and type, and copies them into a
 * map keyed by those property names.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelMessageTranslationQuery(
  val fromLanguage:String,
  val toLanguage:String,
  val translationType:String
) {
  fun toMap():Map<String,Any>{
    val params = HashMap<String,Any>().apply{
      put("fromLanguage",fromLanguage)
      put("toLanguage", toLanguage)
      put("translationType",translationType)
    }
    return params
  }
}
