package unnamed;

/** The sheet animators under the name the password panel uses. */
public class AnimUtils extends ViewAnimators {
}
