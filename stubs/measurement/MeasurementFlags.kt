// Stands in for Play services measurement's internal phenotype flag set (R8-named in the real AAR):
// a flag the measurement code reads, off until the flag service turns it on.
package measurement

class MeasurementFlags {
    @Volatile
    var enabled: Boolean = false
}
