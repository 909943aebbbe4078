package sections

import app.state3.BaseFragment
import content.ContentType

/**
 * A child section of the ad page (AdDetailFragment puts them in its main and bottom containers):
 * a page fragment that says which content it shows.
 */
abstract class SectionFragment : BaseFragment() {
    abstract val type: ContentType
}
