/*
 * Turns an ad's view model into the DetailsModel for a details modal. With a model, it fetches two
 * localized labels from the app's label store and combines them with the model's ordered
 * properties and values and the usesFullBid flag. With null, it returns the empty DetailsModel.
 */
package modal;

import ad.view.AdViewUIModel;
import ad.view.ModalBinder;
import core.AppContainer;
import details.DetailsModel;
import app.catalog.SyncState;
import app.strings.StringKeys;

/**
 * Binds an {@link AdViewUIModel} to a {@link DetailsModel}.
 */
public final class DetailsModalBinder implements ModalBinder {

    public final DetailsModel bind(AdViewUIModel model, boolean usesFullBid) {
        if (model != null) {
            // Services are resolved through the app container on every call rather than held by
            // the binder.
            AppContainer.Companion container = AppContainer.Companion;
            // Both labels come from the shared label store, capitalized as localize does by default.
            String adLabel = container.services().labelStore().localize(
                    StringKeys.AdKeys.INSTANCE.getKey(), SyncState.Running.INSTANCE);
            String contactLabel = container.services().labelStore().localize(
                    StringKeys.ContactKeys.INSTANCE.getKey(), SyncState.Running.INSTANCE);
            return new DetailsModel(
                    adLabel,
                    model.getAdOrderedProperties(),
                    model.getAdValues(),
                    usesFullBid,
                    contactLabel
            );
        }
        return DetailsModel.Companion.empty();
    }
}
