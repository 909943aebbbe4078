package ad.view

/**
 * Marks a builder that a section of the ad page gets from sections.SectionBinder by its content
 * type; each builder declares its own build call.
 */
interface ModalBinder
