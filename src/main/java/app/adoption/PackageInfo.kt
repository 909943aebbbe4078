/*
 * Describes an app package by display name, string-key description, package name and version code.
 */
package app.adoption

import app.strings.StringKeys

class PackageInfo(
  val name: String,
  val description: StringKeys,
  val packageName: String,
  val versionCode: Int
)
