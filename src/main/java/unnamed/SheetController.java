package unnamed;

/** A sheet that takes the window insets, under the name some sheets use. */
public interface SheetController extends InsetsConsumer {
}
