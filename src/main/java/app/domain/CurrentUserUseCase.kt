/*
 * Returns the user loaded from the file store; getUser throws NullPointerException when no user is
 * stored.
 */
package app.domain

import app.user.UserFileStore
import eu.fenrifen.mbd.backend.models.account.ModelMainUser

class CurrentUserUseCase(
	private val repository: UserFileStore,
) {
	/**
	 * @return the current user.
	 */
	fun getUser(): ModelMainUser {
		return repository.loadUser()!!
	}
}
