/*
 * Reads a message and an integer code from a styled attribute set once, at construction. Each
 * build() then returns a new FailedState holding them, or nulls when no attribute set was given.
 */
package app.failedstate

import android.content.Context
import android.util.AttributeSet
import com.mbdiffusion.agriaffaires.R

/**
 * Parses [FailedState] information from optional attribute sets.
 */
class FailedStateParser(
    context: Context,
    attributeSet: AttributeSet?,
) {

    private val message: String?
    private val code: Int?

    init {
        val pairResult = if (attributeSet == null) {
            null to null
        } else {
            val typedArray = context.obtainStyledAttributes(
                attributeSet,
                R.styleable.MBDFailedStateComponent
            )
            val message = typedArray.getString(1)
            // A stored -1 and a missing attribute both give a null code.
            val code = typedArray.getInt(0, -1).takeIf { it != -1 }
            typedArray.recycle()
            message to code
        }

        this.message = pairResult.first
        this.code = pairResult.second
    }

    fun build(): FailedState {
        return FailedState(
            message = message,
            code = code,
        )
    }
}
