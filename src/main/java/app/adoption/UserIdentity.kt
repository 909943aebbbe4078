/*
 * Groups a user's current email and optional alternate email with two user ids.
 */
package app.adoption

class UserIdentity(val currentEmail: String, val alternateEmail: String?, val userId: String, val accountUserId: String)
