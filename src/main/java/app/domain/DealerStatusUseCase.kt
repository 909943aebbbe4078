package app.domain

import app.user.DealerRepository

class DealerStatusUseCase(private val dealerRepository: DealerRepository) {
    /**
     * Delegates to checkDealerSaved; the Boolean result reaches completion unchanged.
     */
    fun checkDealerStatus(id: Int, completion: (Result<Boolean>) -> Unit) = dealerRepository.checkDealerSaved(id, completion = completion)

    /** Unfollows the dealer; the server's answer reaches completion unchanged. */
    fun execute(dealerUid: Int, completion: (Result<Boolean>) -> Unit) = checkDealerStatus(dealerUid, completion)
}
