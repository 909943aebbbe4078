package notifications

/**
 * The notification helper ServiceLocator hands out (getPreferenceRepository). Nothing in the app
 * calls it yet, so it declares no calls.
 */
interface NotificationHelper
