/*
 * Told when the user asks to see the address on a map.
 */
package location

interface MBDLocationSectionComponentListener {
    fun onSeeAddressMapClicked()
}
