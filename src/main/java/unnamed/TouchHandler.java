package unnamed;

/** The touch interface (TouchController) under the name the password panel uses. */
public interface TouchHandler extends TouchController {
}
