package unnamed;

/**
 * How an app is locked: by fingerprint or by the app-lock password.
 */
public enum SecurityType {
    FINGERPRINT,
    PASSWORD
}
