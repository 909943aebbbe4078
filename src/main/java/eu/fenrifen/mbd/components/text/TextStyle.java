/*
 * Five text style constants with no fields or behavior.
 */
package eu.fenrifen.mbd.components.text;

public enum TextStyle {
    Default,
    Headline3,
    Headline4,
    Body1,
    Warning
}
