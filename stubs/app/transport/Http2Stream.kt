// Stands in for OkHttp 4.12.0's okhttp3.internal.http2.Http2Stream, whose writeBytesMaximum setter is
// internal there. Writers wait on the stream while their window is used up.
package app.transport

class Http2Stream(val id: Int, var writeBytesMaximum: Long)
