/*
 * Three screen kinds as plain constants with no attached data.
 */
package eu.fenrifen.mbd.backend.models;

public enum ScreenType {
    Default,
    SignUp,
    TransportRequestSelection
}
