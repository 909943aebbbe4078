/*
 * Two modes of the contact screen: a general contact form or a transporter sign-up.
 */
package contactus

sealed class ContactUsType {
    object ContactUs : ContactUsType()
    object TransporterInscription : ContactUsType()
}
