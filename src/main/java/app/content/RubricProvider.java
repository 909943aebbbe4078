/*
 * Builds OkHttp Request objects for a published or pending rubric by id.
 */
package app.content;

import okhttp3.Request;

public interface RubricProvider {

    Request getPublishedRubric(int id);

    Request getPendingRubric(int id);
}
