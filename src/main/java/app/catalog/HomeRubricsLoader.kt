/*
 * Decodes one JSON object holding top and latest rubric lists and exposes them as topRubrics and
 * latestRubrics; parsing happens once in the constructor and closes the stream.
 */
package app.catalog

import eu.fenrifen.mbd.backend.models.ModelHomeRubrics
import eu.fenrifen.mbd.backend.models.ModelRubric
import com.squareup.moshi.JsonAdapter
import network.MoshiHolder
import okio.buffer
import okio.source
import java.io.InputStream

class HomeRubricsLoader(private val input: InputStream) {
    private lateinit var homeRubrics: ModelHomeRubrics
    lateinit var topRubrics: List<ModelRubric>
    lateinit var latestRubrics: List<ModelRubric>

    init {
        val adapter: JsonAdapter<ModelHomeRubrics> =
            MoshiHolder.instance.moshi().adapter(ModelHomeRubrics::class.java)

        val rubrics: ModelHomeRubrics? = input.use { `is` ->
            `is`.source().use { source ->
                source.buffer().use { buffer ->
                    adapter.fromJson(buffer)
                }
            }
        }

        // On a null decode all three lateinit fields stay unset and reading either list throws.
        if (rubrics !== null) {
            homeRubrics = rubrics
            topRubrics = rubrics.top
            latestRubrics = homeRubrics.latest
        }

    }
}
