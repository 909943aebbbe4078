package jobs.account

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.account.ui.SettingsFragment
import app.quotation.state.LoginFragment
import com.mbdiffusion.agriaffaires.R
import start.AppHost

// Steps of the account area's tests, taken through the app's own views.

/** The first fragment of type [T] under the front activity, at any depth. */
internal inline fun <reified T : Fragment> AppHost.find(): T = T::class.java.cast(find(T::class.java))

internal fun AppHost.find(type: Class<out Fragment>): Fragment {
    fun walk(fragments: List<Fragment>): Fragment? = fragments.firstNotNullOfOrNull {
        if (type.isInstance(it)) it else if (it.isAdded) walk(it.childFragmentManager.fragments) else null
    }
    return walk((activity as FragmentActivity).supportFragmentManager.fragments) ?: error("no " + type.name + " in " + fragments())
}

/** The shown views of type [T] in the front activity (or under [root]), in layout order. */
internal inline fun <reified T : View> AppHost.views(root: View = activity.window.decorView): List<T> =
    views(root, T::class.java).map { T::class.java.cast(it) }

internal fun views(root: View, type: Class<out View>): List<View> {
    val out = mutableListOf<View>()
    fun walk(view: View) {
        if (!view.isShown) return
        if (type.isInstance(view)) out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(root)
    return out
}

/** Clicks the view with [id] inside [fragment]'s view, then settles. */
internal fun AppHost.click(fragment: Fragment, id: Int): AppHost {
    fragment.requireView().findViewById<View>(id)!!.performClick()
    return settle()
}

/** Clicks the shown text view whose text is [text] (a list row), then settles. */
internal fun AppHost.clickText(text: String, root: View = activity.window.decorView): AppHost {
    val view = views<TextView>(root).firstOrNull { it.text.toString() == text } ?: error("no $text in " + texts())
    generateSequence<View>(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    return settle()
}

/** Opens the account tab's settings from its toolbar item. */
internal fun AppHost.openSettings(): SettingsFragment {
    click(R.id.bottombaritem_myaccount)
    views<Toolbar>().first { it.menu.findItem(0)?.isVisible == true }.menu.performIdentifierAction(0, 0)
    settle()
    return find()
}

/** Logs in on the account tab's login screen. */
internal fun AppHost.logInOnAccountTab(email: String, password: String): AppHost {
    click(R.id.bottombaritem_myaccount)
    val login = find<LoginFragment>()
    login.requireView().findViewById<EditText>(R.id.emailField)!!.setText(email)
    login.requireView().findViewById<EditText>(R.id.passwordField)!!.setText(password)
    return click(login, R.id.loginButton)
}
