/*
 * Event for onWebView; the constructor discards its action argument, storing nothing.
 */
package app.events;

public class WebViewEvent extends Event {
    public WebViewEvent(String action) {
        super();
    }
}
