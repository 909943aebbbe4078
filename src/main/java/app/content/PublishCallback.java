/*
 * Reports success or failure for an int id, passing a SyncCallback along.
 */
package app.content;

public interface PublishCallback {

    void onSuccess(int id, SyncCallback callback);

    void onFailure(int id, SyncCallback callback);
}
