/*
 * Wraps a factory so that the real ALPN adapter is built only when a socket the factory accepts
 * comes in, and then forwards calls to it.
 */
package app.tls

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/**
 * Check and delegate calls to the real adapters
 */
class DelegatingSocketAdapter(private val socketAdapterFactory: SocketAdapterFactory) : AlpnProvider {
    /**
     * Once set, it is reused for every later socket without checking applicability again.
     */
    private var delegate: AlpnProvider? = null

    // Creates the real adapter lazily, once the factory accepts a socket.
    @Synchronized
    private fun getDelegate(socket: SSLSocket): AlpnProvider? {
        // Synchronization keeps concurrent callers from creating two delegates; a rejected socket
        // leaves this null, so the calls below do nothing and return null.
        if (delegate == null && socketAdapterFactory.isApplicable(socket)) {
            delegate = socketAdapterFactory.createAdapter(socket)
        }

        return delegate
    }

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return socketAdapterFactory.isApplicable(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return getDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
    }

    override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        getDelegate(sslSocket)?.configureProtocols(sslSocket, hostname, protocols)
    }

    /**
     * Returns true unconditionally; whether a socket is handled is decided per socket by the
     * factory.
     */
    override fun isSupported(): Boolean = true

    interface SocketAdapterFactory {
        fun isApplicable(sslSocket: SSLSocket): Boolean
        fun createAdapter(sslSocket: SSLSocket): AlpnProvider
    }
}
