package app.actions;

import ad.view.ModalBinder;
import app.catalog.LabelStore;
import eu.fenrifen.mbd.components.actions.ActionStyle;
import app.strings.StringKeys;
import app.container.AppContainer;
import app.ui.ActionMap;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ActionsProvider implements ModalBinder {
    /**
     * Keys are the localized labels, and LinkedHashMap keeps the primary button before the
     * secondary one. If both labels localize to the same text, the secondary entry replaces the
     * primary.
     */
    public final ActionMap buildActions() {
        Map<String, ActionStyle> buttons = new LinkedHashMap<>();
        buttons.put(LabelStore.localize(
                AppContainer.component.getState().getName(),
                StringKeys.PrimaryButton.INSTANCE.getKey(),
                null,
                2,
                null
        ), ActionStyle.Primary);
        buttons.put(LabelStore.localize(
                AppContainer.component.getState().getName(),
                StringKeys.SecondaryButton.INSTANCE.getKey(),
                null,
                2,
                null
        ), ActionStyle.Secondary);
        return new ActionMap(buttons);
    }
}
