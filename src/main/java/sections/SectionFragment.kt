package sections

import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import ad.detail.AdDetailViewModel
import app.state3.BaseFragment
import content.ContentType

/**
 * A child section of the ad page (AdDetailFragment puts them in its main and bottom containers):
 * a page fragment that says which content it shows.
 */
abstract class SectionFragment : BaseFragment() {
    abstract val type: ContentType

    /**
     * The ad page's view model, shared by every section. Sections sit in AdDetailFragment's child
     * manager, and the page creates its view model before it adds them.
     */
    fun viewModel(): AdDetailViewModel =
        ViewModelProvider(requireParentFragment()).get(AdDetailViewModel::class.java)

    /** The page's view model, under the name the contact section reads it by. */
    val stateHolder: AdDetailViewModel get() = viewModel()

    /** Hands each section the builder its content type calls for. */
    val modalBinder = SectionBinder

    /** Starts the intent; a null intent or one no installed app handles starts nothing. */
    fun startActivitySafely(intent: Intent?) {
        intent ?: return
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w("SectionFragment", "No activity handles $intent", e)
        }
    }
}
