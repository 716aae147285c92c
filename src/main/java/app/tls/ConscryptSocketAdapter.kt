/*
 * Adapts Conscrypt-backed SSL sockets for ALPN: it offers protocol names before the handshake and
 * reports the negotiated application protocol. Each socket method first checks that the socket is
 * a Conscrypt socket, and otherwise returns null or does nothing. The companion's factory lets
 * DelegatingSocketAdapter build an adapter only when the Conscrypt platform is supported and the
 * socket belongs to it.
 */
package app.tls

import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt
import okhttp3.Protocol
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import app.tls.DelegatingSocketAdapter.SocketAdapterFactory

/**
 * A socket adapter for Conscrypt sockets.
 */
class ConscryptSocketAdapter : AlpnProvider {

    override fun matchesSocket(sslSocket: SSLSocket): Boolean = Conscrypt.isConscrypt(sslSocket)

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        if (!matchesSocket(sslSocket)) {
            return null
        }
        return Conscrypt.getApplicationProtocol(sslSocket)
    }

    override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (!matchesSocket(sslSocket)) {
            return
        }
        // Session tickets are enabled together with the ALPN list; OkHttp's Platform turns the
        // Protocol values into their wire names.
        Conscrypt.setUseSessionTickets(sslSocket, true)
        Conscrypt.setApplicationProtocols(sslSocket, Platform.alpnProtocolNames(protocols).toTypedArray())
    }

    override fun isSupported(): Boolean = ConscryptPlatform.isSupported

    companion object {
        private val factory = object : SocketAdapterFactory {
            override fun isApplicable(sslSocket: SSLSocket): Boolean {
                return ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)
            }

            override fun createAdapter(sslSocket: SSLSocket): AlpnProvider {
                // The socket argument is unused; the shared factory hands out a fresh adapter on
                // every call.
                return ConscryptSocketAdapter()
            }
        }

        fun getFactory(): SocketAdapterFactory {
            return factory
        }
    }
}
