/*
 * Routes Event objects to every registered EventListener on the Android main thread. post2 is the
 * entry point: on the calling thread it decides whether the event clears NoOpEventListeners, then
 * it queues dispatch on the main Looper, so listeners run later and never inside post2. dispatch
 * checks isKnown, then calls one typed callback per listener. The listener set is shared by
 * addListener, removeListener and dispatch, which may run on different threads.
 */
package app.events;

import android.os.Handler;
import android.os.Looper;

import app.listeners.EventListener;
import io.didomi.sdk.r0_2;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class EventDispatcher {
    /**
     * Copy-on-write: each dispatch loop walks a snapshot, so it can remove listeners mid-loop. A
     * listener added mid-dispatch misses the current event, and one removed mid-dispatch may still
     * receive it. Adding the same listener twice keeps one entry.
     */
    private final Set<EventListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * unregisterAfterDispatched is the isSticky result; when true, each NoOpEventListener is
     * removed right after its own callback, and other listeners stay.
     */
    private void dispatch(Event event, boolean unregisterAfterDispatched) {
        if (isKnown(event)) {
            // Each event class here extends Event directly, so only one branch matches. A new type
            // needs an isKnown entry, or it reaches the else branch; without a branch here it is
            // accepted, but no callback runs.
            for (EventListener listener : listeners) {
                if (event instanceof ActionEvent) {
                    final ActionEvent actionEvent = (ActionEvent) event;
                    listener.onAction(actionEvent);
                } else if (event instanceof GroupEvent) {
                    final GroupEvent groupEvent = (GroupEvent) event;
                    listener.onGroup(groupEvent);
                } else if (event instanceof ErrorEvent) {
                    final ErrorEvent errorEvent = (ErrorEvent) event;
                    listener.onError(errorEvent);
                } else if (event instanceof FatalErrorEvent) {
                    final FatalErrorEvent errorEvent = (FatalErrorEvent) event;
                    listener.onFatalError(errorEvent);
                } else if (event instanceof InitEvent) {
                    final InitEvent initEvent = (InitEvent) event;
                    listener.onInit(initEvent);
                } else if (event instanceof JobEvent) {
                    final JobEvent jobEvent = (JobEvent) event;
                    listener.onJob(jobEvent);
                } else if (event instanceof MessageEvent) {
                    final MessageEvent messageEvent = (MessageEvent) event;
                    listener.onMessage(messageEvent);
                } else if (event instanceof KeyEvent2) {
                    final KeyEvent2 keyEvent = (KeyEvent2) event;
                    listener.onKey(keyEvent);
                } else if (event instanceof LanguageEvent) {
                    final LanguageEvent languageEvent = (LanguageEvent) event;
                    listener.onLanguage(languageEvent);
                } else if (event instanceof NoticeEvent) {
                    final NoticeEvent noticeEvent = (NoticeEvent) event;
                    listener.onNotice(noticeEvent);
                } else if (event instanceof SaveEvent) {
                    final SaveEvent preferenceEvent = (SaveEvent) event;
                    listener.onSave(preferenceEvent);
                } else if (event instanceof VendorEvent) {
                    final VendorEvent vendorEvent = (VendorEvent) event;
                    listener.onVendor(vendorEvent);
                } else if (event instanceof WebViewEvent) {
                    final WebViewEvent webViewEvent = (WebViewEvent) event;
                    listener.onWebView(webViewEvent);
                } else if (event instanceof QueryEvent) {
                    final QueryEvent queryEvent = (QueryEvent) event;
                    listener.onQuery(queryEvent);
                } else if (event instanceof ReadyEvent) {
                    final ReadyEvent readyEvent = (ReadyEvent) event;
                    listener.onReady(readyEvent);
                } else if (event instanceof DeviceEvent) {
                    final DeviceEvent deviceEvent = (DeviceEvent) event;
                    listener.onDevice(deviceEvent);
                } else if (event instanceof ConsentEvent) {
                    final ConsentEvent preferencesEvent = (ConsentEvent) event;
                    listener.onConsent(preferencesEvent);
                } else if (event instanceof ShowEvent) {
                    final ShowEvent noticeEvent = (ShowEvent) event;
                    listener.onShow(noticeEvent);
                } else if (event instanceof ZoneEvent) {
                    final ZoneEvent zoneEvent = (ZoneEvent) event;
                    listener.onZone(zoneEvent);
                } else if (event instanceof ActionUpdateEvent) {
                    final ActionUpdateEvent actionUpdateEvent = (ActionUpdateEvent) event;
                    listener.onActionUpdate(actionUpdateEvent);
                } else if (event instanceof BrandUpdateEvent) {
                    final BrandUpdateEvent purposeUpdateEvent = (BrandUpdateEvent) event;
                    listener.onBrandUpdate(purposeUpdateEvent);
                } else if (event instanceof OptionEvent) {
                    final OptionEvent optionEvent = (OptionEvent) event;
                    listener.onOption(optionEvent);
                } else if (event instanceof TermEvent) {
                    final TermEvent purposeEvent = (TermEvent) event;
                    listener.onTerm(purposeEvent);
                } else if (event instanceof ExitEvent) {
                    final ExitEvent exitEvent = (ExitEvent) event;
                    listener.onExit(exitEvent);
                } else if (event instanceof PurposeEvent) {
                    final PurposeEvent jobEvent = (PurposeEvent) event;
                    listener.onPurpose(jobEvent);
                } else if (event instanceof UserEvent) {
                    final UserEvent userEvent = (UserEvent) event;
                    listener.onUser(userEvent);
                } else if (event instanceof BrandEvent) {
                    final BrandEvent brandEvent = (BrandEvent) event;
                    listener.onBrand(brandEvent);
                } else if (event instanceof GroupUpdateEvent) {
                    final GroupUpdateEvent groupsEnabledEvent = (GroupUpdateEvent) event;
                    listener.onGroupUpdate(groupsEnabledEvent);
                }
                // Example: an ErrorEvent with one NoOpEventListener and one other listener calls
                // onError on both, then drops only the NoOpEventListener, so a later ErrorEvent
                // reaches just the other listener.
                if (unregisterAfterDispatched && listener instanceof NoOpEventListener) {
                    removeListener(listener);
                }
            }
        } else {
            // Reached for a null event or a type outside isKnown, and no listener is called; a
            // null event throws NullPointerException at getClass on the main thread.
            r0_2.d("Unable to trigger event of unknown type " + event.getClass().getName());
        }
    }

    /**
     * True only for ErrorEvent and BrandEvent (or their subclasses); every other type leaves all
     * listeners registered.
     */
    private boolean isSticky(Event event) {
        return (event instanceof ErrorEvent ||
                event instanceof BrandEvent
        );
    }

    /**
     * Covers the same 28 types that dispatch has branches for; it is false for null.
     */
    private Boolean isKnown(Event event) {
        return (event instanceof ActionEvent ||
                event instanceof GroupEvent ||
                event instanceof ErrorEvent ||
                event instanceof FatalErrorEvent ||
                event instanceof InitEvent ||
                event instanceof JobEvent ||
                event instanceof KeyEvent2 ||
                event instanceof MessageEvent ||
                event instanceof LanguageEvent ||
                event instanceof NoticeEvent ||
                event instanceof SaveEvent ||
                event instanceof VendorEvent ||
                event instanceof WebViewEvent ||
                event instanceof DeviceEvent ||
                event instanceof ShowEvent ||
                event instanceof ZoneEvent ||
                event instanceof ActionUpdateEvent ||
                event instanceof BrandUpdateEvent ||
                event instanceof ConsentEvent ||
                event instanceof OptionEvent ||
                event instanceof TermEvent ||
                event instanceof ExitEvent ||
                event instanceof PurposeEvent ||
                event instanceof UserEvent ||
                event instanceof ReadyEvent ||
                event instanceof QueryEvent ||
                event instanceof BrandEvent ||
                event instanceof GroupUpdateEvent
        );
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * True only if the listener was registered; dispatch also calls this to drop
     * NoOpEventListeners.
     */
    public boolean removeListener(EventListener listener) {
        return listeners.remove(listener);
    }

    /**
     * Needs a non-null event. It returns at once, and posts from one thread are dispatched in the
     * order they were made.
     */
    public void post2(final Event event) {
        // Fixed at post time from the event's class alone.
        final boolean isSticky = this.isSticky(event);
        // A new main-Looper Handler per call; even from the main thread, dispatch is deferred to a
        // later loop pass.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dispatch(event, isSticky);
            }
        });
    }
}
