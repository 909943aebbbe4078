/*
 * A concrete implementer must supply all twenty-eight methods declared here, each taking its own
 * event type, even for events it has no use for.
 */
package app.listeners;

import app.events.*;

/**
 * One callback per consent event type. It extends the consent SDK's listener, so an implementation
 * can be registered with the SDK itself.
 */
public interface EventListener extends io.didomi.sdk.events.EventListener {
    void onConsent(ConsentEvent event);

    void onQuery(QueryEvent event);

    /**
     * onFatalError and onError (below) are separate callbacks with separate event types, so a
     * listener handles each on its own.
     */
    void onFatalError(FatalErrorEvent event);

    void onBrandUpdate(BrandUpdateEvent event);

    void onExit(ExitEvent event);

    void onGroup(GroupEvent event);

    void onInit(InitEvent event);

    void onAction(ActionEvent event);

    void onUser(UserEvent event);

    void onReady(ReadyEvent event);

    void onActionUpdate(ActionUpdateEvent event);

    void onWebView(WebViewEvent event);

    void onNotice(NoticeEvent event);

    void onZone(ZoneEvent event);

    void onSave(SaveEvent event);

    void onTerm(TermEvent event);

    void onMessage(MessageEvent event);

    void onOption(OptionEvent event);

    void onShow(ShowEvent event);

    void onJob(JobEvent event);

    void onPurpose(PurposeEvent event);

    void onVendor(VendorEvent event);

    void onBrand(BrandEvent event);

    void onError(ErrorEvent event);

    /**
     * This callback's parameter type is KeyEvent2, unlike the names of the other event types.
     */
    void onKey(KeyEvent2 event);

    void onGroupUpdate(GroupUpdateEvent event);

    void onDevice(DeviceEvent event);

    void onLanguage(LanguageEvent event);
}
