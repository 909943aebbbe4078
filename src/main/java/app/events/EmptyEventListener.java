/*
 * Gives every EventListener callback an empty body, so a subclass overrides only the events it
 * handles and ignores the rest. For each known event, EventDispatcher calls exactly one of these
 * methods per listener, chosen by the event's class.
 */
package app.events;

import app.listeners.EventListener;

/**
 * Concrete, so it can also serve as a listener that ignores everything. Its subclass
 * NoOpEventListener is the one type dispatch removes after an ErrorEvent or BrandEvent, so a
 * listener that extends this class directly stays registered.
 */
public class EmptyEventListener implements EventListener {
    @Override
    public void onConsent(ConsentEvent event) {

    }

    @Override
    public void onQuery(QueryEvent event) {

    }

    @Override
    public void onFatalError(FatalErrorEvent event) {

    }

    @Override
    public void onBrandUpdate(BrandUpdateEvent event) {

    }

    @Override
    public void onExit(ExitEvent event) {

    }

    @Override
    public void onGroup(GroupEvent event) {

    }

    @Override
    public void onInit(InitEvent event) {

    }

    @Override
    public void onAction(ActionEvent event) {

    }

    @Override
    public void onUser(UserEvent event) {

    }

    @Override
    public void onReady(ReadyEvent event) {

    }

    @Override
    public void onActionUpdate(ActionUpdateEvent event) {

    }

    @Override
    public void onWebView(WebViewEvent event) {

    }

    @Override
    public void onNotice(NoticeEvent event) {

    }

    @Override
    public void onZone(ZoneEvent event) {

    }

    @Override
    public void onSave(SaveEvent event) {

    }

    @Override
    public void onTerm(TermEvent event) {

    }

    @Override
    public void onMessage(MessageEvent event) {

    }

    @Override
    public void onOption(OptionEvent event) {

    }

    @Override
    public void onShow(ShowEvent event) {

    }

    @Override
    public void onJob(JobEvent event) {

    }

    @Override
    public void onPurpose(PurposeEvent event) {

    }

    @Override
    public void onVendor(VendorEvent event) {

    }

    @Override
    public void onBrand(BrandEvent event) {

    }

    @Override
    public void onError(ErrorEvent event) {

    }

    @Override
    public void onKey(KeyEvent2 event) {

    }

    @Override
    public void onGroupUpdate(GroupUpdateEvent event) {

    }

    @Override
    public void onDevice(DeviceEvent event) {

    }

    @Override
    public void onLanguage(LanguageEvent event) {

    }
}
