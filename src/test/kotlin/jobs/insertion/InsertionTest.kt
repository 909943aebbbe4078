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

    @Test
    fun explore() {
        val host = AppHost().launch()
        val address = ModelAddress(11, "1 rue A", "75001", "Paris", null, "France", "FR", null, null, null, null, null, null, null, null, null, null)
        val account = ModelAccount(5, null, 1, null, false, true, null, "Farm", null, "FR", "EUR", null, listOf(address), null, null, 3, eu.fenrifen.mbd.backend.models.classified.ClassifiedInsertionGrantType.Allowed,
            AppContainer.services().configuration().applicationType)
        val user = ModelMainUser(7, "Doe", "Jane", "jane@example.com", listOf(ModelAccountWrapper(5, account, null)), null, null, null, true, null)
        AppContainer.repositories().sessionRepo.session = ModelSession(5, user, "tok", null)
        host.click(R.id.bottombaritem_create)
        println(host.fragments().joinToString("\n"))
        println(host.texts())
    }
}
