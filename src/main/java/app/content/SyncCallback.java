/*
 * Receives rubric and brand sync outcomes; each call carries a PublishCallback, a result model and
 * an Error.
 */
package app.content;

import eu.fenrifen.mbd.backend.models.ModelSyncBrands;
import eu.fenrifen.mbd.backend.models.publish.ModelPublishRubric;

public interface SyncCallback {

    void onRubricResult(PublishCallback callback, ModelPublishRubric result, Error error);

    void onBrandsResult(PublishCallback callback, ModelSyncBrands result, Error error);
}
