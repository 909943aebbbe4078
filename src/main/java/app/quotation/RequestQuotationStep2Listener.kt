package app.quotation

/** The quotation form's first step, told when the second step has finished its part. */
interface RequestQuotationStep2Listener {
    fun onStep2Completed()
}
