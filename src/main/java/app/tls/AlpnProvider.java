/*
 * Declares a handler that tells whether it applies to an SSLSocket, applies a hostname's okhttp
 * Protocol list to it, and reports the selected protocol.
 */
package app.tls;

import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

public interface AlpnProvider {
    public abstract boolean matchesSocket(SSLSocket socket);
    
    public abstract String getSelectedProtocol(SSLSocket socket);
    
    public abstract void configureProtocols(SSLSocket socket, String hostname, List<Protocol> protocols);
    
    public abstract boolean isSupported();
}
