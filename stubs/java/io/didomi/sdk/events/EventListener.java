// Stand-in for the Didomi consent SDK's event listener: the one event this stand-in sends, ready,
// once initialize has run (at once to listeners added later).
package io.didomi.sdk.events;

public interface EventListener {
  default void ready(ReadyEvent event) {
  }
}
