package base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities; fragments and helpers that need the hosting activity cast to it.
 */
open class ActivityHost : AppCompatActivity()
