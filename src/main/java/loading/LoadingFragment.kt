/*
 * Builds its whole view in code, with no layout file: a FrameLayout fills the container and holds
 * one ProgressBar. The page keeps no state and takes no arguments, so create() gives the same page
 * as the constructor.
 */
package loading

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

/**
 * The loading page NavigationFragment lays over its stack: a progress spinner in the middle.
 */
class LoadingFragment : Fragment() {

    companion object {
        fun create() = LoadingFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            // WRAP_CONTENT with CENTER gravity keeps the spinner at its own size in the middle
            // instead of stretched over the page.
            addView(
                ProgressBar(context),
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            )
        }
}
