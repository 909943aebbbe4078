// Stand-in for the Didomi consent SDK's ReadyEvent: the SDK is initialized.
package io.didomi.sdk.events;

public final class ReadyEvent {
}
