package fragments

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.livedata.ActivityUtils
import app.livedata.findFragmentByTagRecursively
import app.livedata.showModal

/** Opens [fragment] as a full-screen modal under [tag] (see app.livedata.showModal). */
fun FragmentManager.addFragment(fragment: Fragment, activity: Activity?, tag: String) =
    showModal(fragment, activity, tag)

/** The fragment shown under [tag] here or in any added child manager. */
fun FragmentManager.findFragment(tag: String): Fragment? = findFragmentByTagRecursively(tag)

fun Activity.hideKeyboard() = ActivityUtils.hideKeyboard(this)
