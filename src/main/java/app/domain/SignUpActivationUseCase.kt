package app.domain

import app.user.SignUpRepository

/**
 * Use case for final sign up
 */
class SignUpActivationUseCase(
	private val signUpRepository: SignUpRepository
) {
	/**
	 * Activates the account with the given [activationUid].
	 */
	fun activate(itemId: Int, activationUid: String, completion: (Result<Unit>) -> Unit) {
		// Forwards [completion] unchanged, so the repository's result reaches the caller without
		// mapping.
		signUpRepository.confirmAccount(itemId, activationUid, completion)
	}
}
