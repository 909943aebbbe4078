package app.content;

import app.network.HttpRequest;

/**
 * Builds the request for one rubric by id, published or pending.
 */
public interface RubricProvider {

    HttpRequest getPublishedRubric(int id);

    HttpRequest getPendingRubric(int id);
}
