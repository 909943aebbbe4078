package modal;

import ad.view.AdViewUIModel;
import ad.view.ModalBinder;
import core.AppContainer;
import details.DetailsModel;
import labels.Localization;
import app.strings.StringKeys;

/**
 * Binds an {@link AdViewUIModel} to a {@link DetailsModel}.
 */
public final class DetailsModalBinder implements ModalBinder {

    @Override
    public final DetailsModel bind(AdViewUIModel model, boolean usesFullBid) {
        // A null model gives an empty DetailsModel instead of failing.
        if (model != null) {
            AppContainer.Companion container = AppContainer.container;
            // Both labels come from the shared label store through Kotlin's default-argument entry
            // point for localize.
            String adLabel = Localization.localize$default(container.getComponent().getLabelStore(),
                    StringKeys.AdKeys.INSTANCE.getKey(), null, 2, null);
            String contactLabel = Localization.localize$default(container.getComponent().getLabelStore(),
                    StringKeys.ContactKeys.INSTANCE.getKey(), null, 2, null);
            // The argument order must match DetailsModel's constructor: ad label, properties,
            // values, bid flag, contact label.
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
