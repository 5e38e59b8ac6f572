// Stands in for an unknown type of the library code merged into app.util.GeneralUtils (the type of
// its configClient field); only its name is known, and nothing calls a member of it.
package app.tracking

interface ViewBindings
