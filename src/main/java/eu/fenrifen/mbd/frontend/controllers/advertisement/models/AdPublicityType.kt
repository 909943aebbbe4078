package eu.fenrifen.mbd.frontend.controllers.advertisement.models

/**
 * The banner format a publicity section of the ad page shows: Pave reads the ad server's pave
 * format, Leaderboard its leaderboard format. Passed as a Serializable fragment argument.
 */
enum class AdPublicityType {
    Pave,
    Leaderboard
}
