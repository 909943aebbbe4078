/*
 * Holds one device's registration: user, push token and platform.
 */
package app.pong

data class Registration(
    val userId: String,
    val deviceToken: String,
    val deviceType: PongDeviceType
)
