// Stands in for Play services' PlatformVersion check used by InstantApps: the platform can answer
// PackageManager.isInstantApp() itself from Android O (API 26) on.
package device

import android.os.Build

object DeviceVersion {
    fun isSupported(): Boolean = Build.VERSION.SDK_INT >= 26
}
