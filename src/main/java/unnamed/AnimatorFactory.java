package unnamed;

/** The sheet animators under another name. */
public class AnimatorFactory extends AnimatorUtils {
}
