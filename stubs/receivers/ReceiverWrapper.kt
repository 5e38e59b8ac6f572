// Stands in for an unknown wrapper type of the library code merged into app.util.GeneralUtils: it
// holds the receiver it wraps.
package receivers

class ReceiverWrapper(val receiver: Receiver)
