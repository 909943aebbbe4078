/*
 * Builds the two-entry action map for a modal: primary and secondary button labels, each localized
 * through the app's label store with SyncState.Running, mapped to the matching ActionStyle.
 */
package app.actions;

import ad.view.ModalBinder;
import app.catalog.SyncState;
import eu.fenrifen.mbd.components.actions.ActionStyle;
import app.strings.StringKeys;
import core.AppContainer;
import app.ui.ActionMap;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ActionsProvider implements ModalBinder {
    public final ActionMap buildActions() {
        // Insertion order keeps the primary button first; if both labels localize to the same
        // text, the second put replaces the first, leaving one Secondary entry.
        Map<String, ActionStyle> buttons = new LinkedHashMap<>();
        buttons.put(AppContainer.Companion.services().labelStore().localize(
                StringKeys.PrimaryButton.INSTANCE.getKey(),
                SyncState.Running.INSTANCE
        ), ActionStyle.Primary);
        buttons.put(AppContainer.Companion.services().labelStore().localize(
                StringKeys.SecondaryButton.INSTANCE.getKey(),
                SyncState.Running.INSTANCE
        ), ActionStyle.Secondary);
        return new ActionMap(buttons);
    }
}
