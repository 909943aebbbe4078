/*
 * Hosts one content fragment inside its own child container. The content must be set by create or
 * setContent before the view is created. On first creation, the content is added under its name as
 * tag and made the child manager's primary navigation fragment. After recreation, the name comes
 * back from saved state and the content is found again by that tag.
 */
package app.state3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mbdiffusion.agriaffaires.R

class ModalWrapperFragment : Fragment() {

    companion object {
        fun create(fragment: Fragment, name: String? = null) = ModalWrapperFragment().apply {
            setContent(fragment, name)
        }
    }

    /**
     * This is lateinit: on first creation, onViewCreated reads it, so setContent must come first.
     */
    private lateinit var fragment: Fragment
    private var fragmentName: String? = null


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString("ModalWrapperFragment_NAME_KEY", fragmentName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_modal, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The check skips a second add on recreation, because the child manager restores its own
        // fragments.
        if (savedInstanceState == null) {
            childFragmentManager
                .beginTransaction()
                .add(R.id.general_container_modal, fragment, fragmentName)
                .setPrimaryNavigationFragment(fragment)
                .commit()
        } else {
            fragmentName = savedInstanceState.getString("ModalWrapperFragment_NAME_KEY")
            // If no fragment has that tag, the field keeps the value it already held.
            childFragmentManager.findFragmentByTag(fragmentName)?.let { fragment = it }
        }
    }

    fun getFragmentName() = fragmentName

    fun setContent(fragment: Fragment, name: String?) {
        this.fragment = fragment
        this.fragmentName = name
    }
}
