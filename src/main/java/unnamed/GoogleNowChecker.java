package unnamed;

/** The companion app's version check under the name the launcher3 screens use. */
public class GoogleNowChecker extends CompanionChecker {
}
