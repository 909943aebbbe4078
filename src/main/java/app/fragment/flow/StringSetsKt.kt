package app.fragment.flow

import lists.ListHolder

/** Values of the holder's primary list, as a unique set. */
val ListHolder.primaryValues: Set<String>?
    get() = primaryList?.values?.toSet()

/**
 * Null when the holder has no secondary list; duplicate values collapse into one entry.
 */
val ListHolder.secondaryValues: Set<String>?
    get() = secondaryList?.values?.toSet()

val ListHolder.tertiaryValues: Set<String>?
    get() = tertiaryList?.values?.toSet()

val ListHolder.quaternaryValues: Set<String>?
    get() = quaternaryList?.values?.toSet()

/** Names of the holder's primary list, as a unique set. */
val ListHolder.primaryNames: Set<String>?
    get() = primaryList?.names?.toSet()

/**
 * Null when the holder has no secondary list; repeated names appear once.
 */
val ListHolder.secondaryNames: Set<String>?
    get() = secondaryList?.names?.toSet()

val ListHolder.tertiaryNames: Set<String>?
    get() = tertiaryList?.names?.toSet()

val ListHolder.quaternaryNames: Set<String>?
    get() = quaternaryList?.names?.toSet()
