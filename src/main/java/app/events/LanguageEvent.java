/*
 * Marker event with no state, delivered by EventDispatcher to onLanguage.
 */
package app.events;

public class LanguageEvent extends Event {
}
