package unnamed;

/** The insets interface (InsetsConsumer) under the name the launcher panels use. */
public interface InsetsReceiver extends InsetsConsumer {
}
