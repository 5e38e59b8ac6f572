// Stands in for an unknown logger type of the library code merged into app.util.GeneralUtils; only
// its name is known, and nothing calls a member of it.
package logging

interface Logger
