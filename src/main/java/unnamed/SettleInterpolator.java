package unnamed;

/** The sheets' open and close curve under the name the password panel uses. */
public class SettleInterpolator extends SheetInterpolator {
}
