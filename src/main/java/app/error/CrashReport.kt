/*
 * Reports a throwable to Firebase Crashlytics as a recorded, non-fatal exception.
 */
package app.error

import com.google.firebase.crashlytics.FirebaseCrashlytics

fun recordThrowable(throwable : Throwable){
    FirebaseCrashlytics.getInstance().recordException(throwable)
}
