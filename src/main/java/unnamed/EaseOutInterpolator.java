package unnamed;

/** The sheets' open and close curve under another name. */
public class EaseOutInterpolator extends SheetInterpolator {
}
