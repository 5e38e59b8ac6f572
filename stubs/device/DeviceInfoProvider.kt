// Stands in for an unknown type of the library code merged into app.util.GeneralUtils; only its
// name is known, and nothing calls a member of it.
package device

interface DeviceInfoProvider
