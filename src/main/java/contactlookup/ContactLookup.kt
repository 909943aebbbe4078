package contactlookup

/**
 * The contact-lookup data service ServiceLocator hands out (getContactRepository). Nothing in the
 * app calls it yet, so it declares no calls.
 */
interface ContactLookup
