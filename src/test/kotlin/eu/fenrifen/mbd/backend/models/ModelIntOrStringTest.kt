/*
 * Checks ModelIntOrString's JSON adapter and its Parcelable round trip. In every case here the
 * JSON value is a string: the int is parsed from it when the text is numeric, and the kept text is
 * what gets written back. With no text the int is written as a string, and with neither value
 * encoding throws JsonDataException. The parcel test compares encoded JSON and parsedValue, which
 * covers both halves, including a null int.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ModelIntOrStringTest {
    private val adapter = Moshi.Builder().add(ModelIntOrString.Adapter()).build()
        .adapter(ModelIntOrString::class.java)

    @Test
    fun numericTextGivesIntAndKeepsTheText() {
        val value = adapter.fromJson("\"42\"")!!
        assertEquals(42, value.parsedValue)
        // Encoding writes the kept text, not the parsed int, so the output is the same quoted
        // "42".
        assertEquals("\"42\"", adapter.toJson(value))
    }

    @Test
    fun nonNumericTextGivesNoInt() {
        val value = adapter.fromJson("\"4a\"")!!
        assertNull(value.parsedValue)
        assertEquals("\"4a\"", adapter.toJson(value))
    }

    @Test
    fun intAloneIsWrittenAsText() {
        // With no text, the int 7 is written as the string "7", not as a JSON number.
        assertEquals("\"7\"", adapter.toJson(ModelIntOrString(7, null)))
    }

    @Test(expected = JsonDataException::class)
    fun encodingNeedsOneValue() {
        adapter.toJson(ModelIntOrString(null, null))
    }

    @Test
    fun parcelRoundTripKeepsAbsentInt() {
        // One case has a null int and the other has both values set. The parcel must record
        // whether the int is present rather than store a default such as 0.
        for (original in listOf(ModelIntOrString(null, "x"), ModelIntOrString(5, "5"))) {
            val parcel = Parcel.obtain()
            original.writeToParcel(parcel, 0)
            // Rewinding to position 0 is needed before reading. Otherwise createFromParcel would
            // start after the data just written.
            parcel.setDataPosition(0)
            val copy = ModelIntOrString.CREATOR.createFromParcel(parcel)
            parcel.recycle()
            assertEquals(adapter.toJson(original), adapter.toJson(copy))
            assertEquals(original.parsedValue, copy.parsedValue)
        }
    }
}
