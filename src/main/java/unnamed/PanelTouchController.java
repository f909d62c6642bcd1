package unnamed;

/** The touch interface (TouchController) under the name the launcher panels use. */
public interface PanelTouchController extends TouchController {
}
