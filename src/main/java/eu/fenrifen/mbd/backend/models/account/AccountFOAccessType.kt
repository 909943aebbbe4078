package eu.fenrifen.mbd.backend.models.account

/** Whether the selected account may use the front-office (account) screens. */
enum class AccountFOAccessType {
    Allowed,
    Disabled
}
