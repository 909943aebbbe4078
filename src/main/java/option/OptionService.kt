package option

import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.options.ModelOptionResults

/** Loads the paid options a draft can take; the result goes to the callback. */
interface OptionService {
    fun loadOptions(draft: ModelClassifiedDraft, callback: OptionCallback?)
}

interface OptionCallback {
    fun onOptionsLoaded(service: OptionService, results: ModelOptionResults?, error: Error?)
}
