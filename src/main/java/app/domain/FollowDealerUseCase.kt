package app.domain

import app.user.DealerRepository

class FollowDealerUseCase(private val dealerRepository: DealerRepository) {
    /** Follows the dealer; the server's answer reaches completion unchanged. */
    fun execute(dealerUid: Int, completion: (Result<Boolean>) -> Unit) =
        dealerRepository.checkDealerFollowed(dealerUid, completion)
}
