/*
 * Robolectric tests of the logged-in private user's saved searches. They cover listing and
 * deleting them from the alerts page, saving a search from the results, editing an alert's
 * switches and frequency, and the retry view shown when the alert is gone at save time. Each test
 * reseeds the alerts table from StandInData.load() and ends the session afterwards. openAlerts
 * reaches the list through the favourites tab, and rows advances the main looper's clock so the
 * RecyclerView has laid out its children. titles and alertIds then compare those rows with what is
 * stored under owner 1001.
 */
package jobs.favourites

import alerts.AlertListFragment
import alerts.CreateAlertFragment
import android.widget.EditText
import app.dealer2.SearchResultsFragment
import app.home.HomeFragment
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import org.junit.Assert.assertTrue
import android.app.AlertDialog
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mbdiffusion.agriaffaires.R
import jobs.auth.endSession
import jobs.auth.find
import jobs.auth.logIn
import org.junit.After
import org.junit.Before
import app.alerts.ui.AlertEditFragment
import android.widget.CompoundButton
import standin.StandInData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import start.AppHost
import start.StandInApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class SavedSearchesTest {
    private val data get() = AppHost.server.data

    @Before
    fun seedAlerts() = data.set("alerts", StandInData.load().table<Any?>("alerts"))

    @After
    fun endProcess() = endSession()

    @Test
    fun theAlertsPageListsTheSavedSearchesAndDeletesTheSelectedOnceConfirmed() {
        val host = openAlerts()
        // Owner 1001's seeded alerts have ids 1 and 2; these are their two rows.
        assertEquals(listOf("Tractor 6155R", "Lexion 760"), titles(host))
        // Ticks the first row through its checkbox area; that selection is what the delete acts
        // on.
        rows(host)[0].findViewById<View>(R.id.checkboxAreaConstraintLayout)!!.performClick()
        val tabHost = host.find<alerts.MainFragment>()
        // The delete item belongs to the tab host MainFragment, not to the list, and is read from
        // its private field by reflection.
        val delete = alerts.MainFragment::class.java.getDeclaredField("searchMenuItem").apply { isAccessible = true }.get(tabHost) as MenuItem
        tabHost.onMenuItemClick(delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.settle()
        // Ids [1, 2] without the ticked first row leave [2].
        assertEquals(listOf(2), alertIds())
        assertEquals(listOf("Lexion 760"), titles(host))
    }

    @Test
    fun theSearchResultsSaveTheSearchOnceLoggedIn() {
        val host = AppHost().launch()
        host.find<HomeFragment>().search(ModelSearchQuery(fullText = "tractor"))
        // settle returns the host, so the results fragment is looked up once loading has run.
        val save = host.settle().find<SearchResultsFragment>().requireView().findViewById<View>(R.id.btnSaveQuery)!!
        assertEquals(View.VISIBLE, save.visibility)
        save.performClick()
        // Tapping save while logged out leads to the login; once logged in, the alert form opens.
        host.settle().logIn("private@mail.example", "private-pass")
        val form = host.find<CreateAlertFragment>().requireView()
        assertEquals(false, form.findViewById<View>(R.id.btnSave)!!.isEnabled) // no title, no save
        form.findViewById<EditText>(R.id.etFormTitleCreateAlert)!!.setText("My tractors")
        form.findViewById<View>(R.id.btnSave)!!.performClick()
        host.settle()
        // The seeded ids 1 and 2, plus the new alert 3.
        assertEquals(listOf(1, 2, 3), alertIds())
        // Index 2 is that new third entry.
        assertEquals("My tractors", data.table<Map<String, List<Map<String, Any?>>>>("alerts")["1001"]!![2]["title"])
        assertTrue(host.fragments().toString(), host.fragments().none { CreateAlertFragment::class.java.name in it })
        // save is the same button captured before the login; it hides once the search is saved.
        assertEquals(View.GONE, save.visibility)
    }

    @Test
    fun theEditFormTurnsTheAlertOnWithPushAtTheFrequencyPicked() {
        val host = openAlerts()
        // Edits the second row, the seeded alert at index 1 of owner 1001.
        rows(host)[1].findViewById<View>(R.id.editButton)!!.performClick()
        val form = host.settle().find<AlertEditFragment>().requireView()
        // Both switches are marked pressed before their click, as under a touch, which turns the
        // alert and its push on.
        for (id in listOf(R.id.alertEnabledSwitch, R.id.pushSwitch)) form.findViewById<CompoundButton>(id)!!.apply { isPressed = true }.performClick()
        // Opens the frequency dialog; the next statement picks list position 2 and confirms it.
        form.findViewById<View>(R.id.frequencyButton)!!.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).apply { listView.performItemClick(null, 2, 2) }
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.settle()
        form.findViewById<View>(R.id.btnSaveAlert)!!.performClick()
        host.settle()
        val stored = data.table<Map<String, List<Map<String, Any?>>>>("alerts")["1001"]!![1]
        // Push on and frequency 3 are the values expected after position 2 was picked.
        assertEquals(listOf(true, 3), listOf(stored["push_alert"], (stored["frequency"] as Number).toInt()))
        assertTrue(host.fragments().none { AlertEditFragment::class.java.name in it })
    }

    @Test
    fun anEditOfASearchDeletedMeanwhileShowsTheRetryView() {
        val host = openAlerts()
        rows(host)[1].findViewById<View>(R.id.editButton)!!.performClick()
        val form = host.settle().find<AlertEditFragment>().requireView()
        // Replaces the whole alerts table with owner 1001's first alert only, so the alert open in
        // the form no longer exists when it is saved.
        data.set("alerts", mapOf("1001" to data.table<Map<String, List<Any?>>>("alerts")["1001"]!!.take(1)))
        form.findViewById<View>(R.id.btnSaveAlert)!!.performClick()
        host.settle()
        // The form and the save button are hidden, and the failed-state component is shown.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE),
            listOf(R.id.layoutAlertEdit, R.id.btnSaveAlert, R.id.mbdFailedStateComponent).map { form.findViewById<View>(it)!!.visibility })
    }

    /** Logs the private user in from the favourites tab and shows its saved searches page. */
    private fun openAlerts(): AppHost {
        val host = AppHost().launch().click(R.id.bottombaritem_favorite)
        host.logIn("private@mail.example", "private-pass")
        // A second tap is needed because logging in from another tab leaves the bar on that tab.
        host.click(R.id.bottombaritem_favorite)
        // Switches the tab host to its saved searches page.
        host.find<alerts.MainFragment>().showSearchTab()
        return host.settle()
    }

    /** The list's rows, once a frame has drawn them (settle runs no frame: the clock stays). */
    private fun rows(host: AppHost) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)).let { host.find<AlertListFragment>().requireView().findViewById<RecyclerView>(R.id.favoriteRecyclerView)!!
        .let { list -> (0 until list.childCount).map { list.getChildAt(it) } } }

    /**
     * Each row's name text, in child order.
     */
    private fun titles(host: AppHost) = rows(host).map { it.findViewById<TextView>(R.id.tvAlertName)!!.text.toString() }

    /**
     * Ids of owner 1001's stored alerts, in stored order; the ids come back as Number.
     */
    private fun alertIds() = data.table<Map<String, List<Map<String, Any?>>>>("alerts")["1001"]!!.map { (it["id"] as Number).toInt() }
}
