/*
 * Defines per-stream HTTP/2 callbacks: a reset with its error code, incoming data, and request or
 * response header lists, each keyed by stream id. noOp is a shared default that returns true from
 * every Boolean callback, ignores resets and throws incoming data away.
 */
package net.lorralin

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

interface Http2Listener {

    fun onRstStream(streamId: Int, errorCode: ErrorCode)

    fun onData(streamId: Int, source: BufferedSource, inputLength: Int, inFinished: Boolean): Boolean

    fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean

    fun onResponseHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean

    companion object {
        @JvmField
        val noOp: Http2Listener = object : Http2Listener {
            override fun onRstStream(streamId: Int, errorCode: ErrorCode) {}

            override fun onData(streamId: Int, source: BufferedSource, inputLength: Int, inFinished: Boolean): Boolean {
                // Consumes exactly inputLength bytes, so the source is left just past this frame's
                // data even though nothing is kept.
                source.skip(inputLength.toLong())
                return true
            }

            override fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean {
                return true
            }

            override fun onResponseHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean {
                return true
            }

        }
    }
}
