package app.domain

import app.user.DealerRepository

class DealerStatusUseCase(private val dealerRepository: DealerRepository) {
    /**
     * Delegates to checkDealerSaved; the Boolean result reaches completion unchanged.
     */
    fun checkDealerStatus(id: Int, completion: (Result<Boolean>) -> Unit) = dealerRepository.checkDealerSaved(id, completion = completion)
}
