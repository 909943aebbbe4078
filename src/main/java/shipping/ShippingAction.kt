/*
 * Lists the navigation requests the shipping screen can emit, each carrying what its target needs.
 */
package shipping

import contactus.ActionResult

sealed class ShippingAction {
    class ShowShippingService(val adId: Int):ShippingAction()
    class ShowRequestQuotation(val adId: Int):ShippingAction()
    class ShowContactUs(val type: ActionResult):ShippingAction()
}
