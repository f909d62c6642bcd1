package unnamed;

import android.content.pm.IPackageStatsObserver;

/**
 * The package manager's size observer (IPackageStatsObserver), which getPackageSizeInfo reports
 * a package's code, data and cache sizes to.
 */
public interface PackageStatsObserver extends IPackageStatsObserver {

    abstract class Stub extends IPackageStatsObserver.Stub implements PackageStatsObserver {
    }
}
