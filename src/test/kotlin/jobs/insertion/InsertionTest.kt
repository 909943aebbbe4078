package jobs.insertion

import ads.state.InsertionParentFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.ModelSession
import eu.fenrifen.mbd.backend.models.account.ModelAccount
import eu.fenrifen.mbd.backend.models.account.ModelAccountWrapper
import eu.fenrifen.mbd.backend.models.account.ModelMainUser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.AppHost
import start.StandInApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class InsertionTest {
    private fun AppHost.find(type: Class<*>): Fragment? {
        fun walk(list: List<Fragment>): Fragment? {
            for (f in list) {
                if (type.isInstance(f)) return f
                if (f.isAdded) walk(f.childFragmentManager.fragments)?.let { return it }
            }
            return null
        }
        return walk((activity as FragmentActivity).supportFragmentManager.fragments)
    }

    private fun AppHost.views(): List<android.view.View> {
        val out = mutableListOf<android.view.View>()
        fun walk(v: android.view.View) {
            if (v.visibility != android.view.View.VISIBLE) return
            out.add(v)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /** Clicks the row showing [text] (its first clickable ancestor), then settles. */
    private fun AppHost.clickText(text: String): AppHost {
        var v: android.view.View? = views().last { it is android.widget.TextView && it.text.toString() == text }
        while (v != null && !v.isClickable) v = v.parent as? android.view.View
        v!!.performClick()
        return settle()
    }

    /** Picks [index] in the list dialog in front. */
    private fun AppHost.pickInDialog(index: Int): AppHost {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.listView.performItemClick(null, index, index.toLong())
        return settle()
    }

    /** The wizard's submit (the check in its toolbar). */
    private fun AppHost.submit(): AppHost {
        val toolbar = views().filterIsInstance<androidx.appcompat.widget.Toolbar>().last { it.menu.findItem(0)?.isVisible == true }
        toolbar.menu.performIdentifierAction(0, 0)
        return settle()
    }

    @Test
    fun explore() {
        val host = AppHost().launch()
        val address = ModelAddress(11, "1 rue A", "75001", "Paris", null, "France", "FR", null, null, null, null, null, null, null, null, null, null)
        val account = ModelAccount(5, null, 1, null, false, true, null, "Farm", null, "FR", "EUR", null, listOf(address), null, null, 3, eu.fenrifen.mbd.backend.models.classified.ClassifiedInsertionGrantType.Allowed,
            AppContainer.services().configuration().applicationType)
        val user = ModelMainUser(7, "Doe", "Jane", "jane@example.com", listOf(ModelAccountWrapper(5, account, listOf(eu.fenrifen.mbd.backend.models.CatalogType.DIRECT, eu.fenrifen.mbd.backend.models.CatalogType.RENTAL))), null, null, null, true, null)
        AppContainer.repositories().sessionRepo.session = ModelSession(5, user, "tok", null)
        host.click(R.id.bottombaritem_create)
        host.clickText("Tractors").clickText("Farm tractors")
        println(host.fragments().joinToString("\n"))
        println(host.texts())
        host.pickInDialog(0).submit()
        println(host.fragments().joinToString("\n"))
        println(host.texts())
        println(host.fragments().joinToString("\n"))
        println(host.texts())
    }
}
