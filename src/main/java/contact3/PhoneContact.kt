/*
 * Holds a contact's name and number; empty() returns blank strings.
 */
package contact3

class PhoneContact(val name: String, val number: String) {

    companion object {
        fun empty() = PhoneContact("", "")
    }

}
