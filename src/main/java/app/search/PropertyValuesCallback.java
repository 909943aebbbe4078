/*
 * Delivers ModelPropertyValue results of SearchClient.sendRequest along with the client and an
 * Error argument.
 */
package app.search;

import eu.fenrifen.mbd.backend.models.ModelPropertyValue;

import java.util.List;

public interface PropertyValuesCallback {
    void onPropertyValuesLoaded(SearchClient client, List<ModelPropertyValue> values, Error error);
}
