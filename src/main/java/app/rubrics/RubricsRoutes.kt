package app.rubrics

import okhttp3.Request

/** Builds the request for the rubric tree file. */
interface RubricsRoutes {
    fun buildRubricsRequest(force: Boolean): Request
}
