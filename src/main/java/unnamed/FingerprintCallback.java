package unnamed;

/**
 * The answer of FingerprintHelper's fingerprint dialog.
 */
public interface FingerprintCallback {

    /** A finger was recognised. */
    void onSuccess();

    /** A finger was not recognised, or the check ended without one (cancel, too many tries). */
    void onFailure();
}
