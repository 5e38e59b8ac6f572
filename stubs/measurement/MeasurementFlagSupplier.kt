// Stands in for Play services measurement's internal flag supplier (R8-named in the real AAR): a
// shared instance that hands out the current flag set.
package measurement

class MeasurementFlagSupplier(private val flags: MeasurementFlags) {
    fun get(): MeasurementFlags = flags

    companion object {
        @JvmField
        val instance = MeasurementFlagSupplier(MeasurementFlags())
    }
}
