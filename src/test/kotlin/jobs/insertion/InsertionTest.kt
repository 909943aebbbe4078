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
@Config(application = StandInApplication::class, qualifiers = "w400dp-h1600dp")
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
        val list = when (val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()) {
            is androidx.appcompat.app.AlertDialog -> dialog.listView
            else -> (dialog as android.app.AlertDialog).listView
        }
        list.performItemClick(null, index, index.toLong())
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        return this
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
        val account = ModelAccount(5, null, 1, null, false, true, null, "Farm", null, "FR", "EUR", null, listOf(address), listOf(eu.fenrifen.mbd.backend.models.account.ModelUserWrapper(70, eu.fenrifen.mbd.backend.models.account.ModelContact(7, "Doe", "Jane", "jane@example.com", "0102", null, null, null))), null, 3, eu.fenrifen.mbd.backend.models.classified.ClassifiedInsertionGrantType.Allowed,
            AppContainer.services().configuration().applicationType)
        val user = ModelMainUser(7, "Doe", "Jane", "jane@example.com", listOf(ModelAccountWrapper(5, account, listOf(eu.fenrifen.mbd.backend.models.CatalogType.DIRECT, eu.fenrifen.mbd.backend.models.CatalogType.RENTAL))), null, null, null, true, null)
        AppContainer.repositories().sessionRepo.session = ModelSession(5, user, "tok", null)
        host.click(R.id.bottombaritem_create)
        host.clickText("Tractors").clickText("Farm tractors")
        println(host.fragments().joinToString("\n"))
        println(host.texts())
        host.pickInDialog(0).settle().submit()
        println(host.fragments().joinToString("\n"))
        println(host.texts())
        val sel = host.find(app.photos.PhotoSelectionFragment::class.java)!!
        val pm = sel.javaClass.getDeclaredField("selectionManager").apply { isAccessible = true }.get(sel) as app.filter.ParameterPresenter
        fun field(code: String) = pm.visibleParameters.first { it.key() == code }
        pm.onValueChanged(field("marque"), form.FieldValue.ItemValue(field("marque").items()!!.first { it.getTitle() == "Brand A" }))
        pm.onValueChanged(field("modele"), form.FieldValue.StringValue(null, "X100"))
        pm.onValueChanged(field("price"), form.FieldValue.LongValue(25000, "25000"))
        pm.onValueChanged(field("state"), form.FieldValue.ItemValue(field("state").items()!!.first { it.getTitle() == "Used" }))
        host.settle()
        // a photo from the gallery
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val picked = android.net.Uri.parse("content://media/external/images/42")
        org.robolectric.Shadows.shadowOf(app.contentResolver).registerInputStream(picked, java.io.ByteArrayInputStream(ByteArray(2048) { 1 }))
        (sel as app.photos.DescriptionAdapter.Listener).onItemAction(pm.visibleParameters.size, null)
        host.settle().pickInDialog(1)
        val started = org.robolectric.Shadows.shadowOf(host.activity).nextStartedActivityForResult
        org.robolectric.Shadows.shadowOf(app).nextStartedActivity
        println("STARTED " + started?.intent)
        org.robolectric.Shadows.shadowOf(host.activity).receiveResult(started.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(picked))
        host.settle().submit()
        println(host.fragments().joinToString("\n"))
        println(host.texts())
        host.submit()
        println(host.texts())
        host.clickText("1 rue A")
        println(host.texts())
        host.clickText("Jane Doe")
        println(host.texts())
        host.submit()
        println(host.fragments().joinToString("\n"))
        println(host.texts())
    }
}
