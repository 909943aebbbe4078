package start

import android.net.Uri
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): `mvn -q test -Dtest=StartRunner [-Dstart.uri=...] [-Dstart.extras=k=v,...]`.
 * Launches the app from its manifest against the stand-in server, lets it reach its first content
 * screen, prints the fragments and texts shown and saves the window to app/target/start.png.
 * Not a test: surefire only runs it when named.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {
    @Test
    fun start() {
        val uri = System.getProperty("start.uri")?.takeIf { it.isNotEmpty() }?.let(Uri::parse)
        val extras = System.getProperty("start.extras").orEmpty().split(',').filter { '=' in it }
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        val host = AppHost().launch(uri, extras)
        println("activity: " + host.activity.javaClass.name)
        println("fragments:")
        host.fragments().forEach { println("  $it") }
        println("texts:")
        host.texts().forEach { println("  $it") }
        val png = File(System.getProperty("start.png", "target/start.png"))
        host.savePng(png)
        println("screen: " + png.absolutePath)
    }
}
