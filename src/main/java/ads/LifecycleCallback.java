/*
 * Callback pair receiving an int identifier on start and on stop.
 */
package ads;

public interface LifecycleCallback {

    void onStart(int identifier);

    void onStop(int identifier);
}
