/*
 * Single-method listener that a component calls through onReady when it reports being ready.
 */
package app.ready;

public interface ReadyCallback {
    void onReady();
}
