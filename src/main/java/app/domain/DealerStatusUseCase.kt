package app.domain

import app.user.DealerRepository

class DealerStatusUseCase(private val dealerRepository: DealerRepository) {
    /**
     * Delegates to checkDealerSaved; the Boolean result reaches completion unchanged.
     */
    fun checkDealerStatus(id: Int, completion: (Result<Boolean>) -> Unit) = dealerRepository.checkDealerSaved(id, completion = completion)

    /** Unfollows the dealer, as the contact section calls it (same request as checkDealerStatus). */
    fun execute(id: Int, completion: (Result<Boolean>) -> Unit) = checkDealerStatus(id, completion)
}
