/*
 * Provides a property delegate that holds its value through a WeakReference. Reads return null
 * once the referent has been garbage-collected, and assigning null drops the reference.
 */
package app.error

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class WeakProperty<T>(initial : T?) : ReadWriteProperty<Any?, T?>{
    /**
     * Stays null when no initial value is given, so a read returns null until something is
     * assigned.
     */
    private var ref = initial?.let(::WeakReference)

    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>
    ): T? {
        return ref?.get()
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        ref = value?.let(::WeakReference)
    }
}

/**
 * A property delegate that holds its value weakly, starting from [initial].
 */
fun <T> weak(initial: T? = null) = WeakProperty(initial)
