/*
 * Wraps the platform's default TLS socket factory so that sockets it creates have only TLS 1.2 and
 * TLS 1.3 enabled, as far as each socket supports them. Every createSocket overload builds the
 * socket through the delegate and then passes it through enable before returning it. The two
 * cipher-suite queries go straight to the delegate, so the cipher suites stay the platform's.
 */
package api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The SDK's socket factory: the platform's TLS sockets with TLS 1.2 and later only.
 */
public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * The order here is the order the protocols are enabled in; enable keeps only the entries the
     * socket reports as supported.
     */
    private static final String[] PROTOCOLS = {"TLSv1.2", "TLSv1.3"};
    private final SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // Passing null managers to init makes the context use the platform's default key managers,
        // trust store and random source.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    /**
     * Filters PROTOCOLS against the socket's supported list, e.g. supported {TLSv1, TLSv1.1,
     * TLSv1.2} gives enabled {TLSv1.2}. When neither entry is supported, setEnabledProtocols is
     * not called and the socket keeps whatever the platform enabled. A socket that is not an
     * SSLSocket comes back unchanged.
     */
    private Socket enable(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            java.util.List<String> supported = java.util.Arrays.asList(ssl.getSupportedProtocols());
            java.util.List<String> wanted = new java.util.ArrayList<>();
            for (String p : PROTOCOLS) {
                if (supported.contains(p)) {
                    wanted.add(p);
                }
            }
            if (!wanted.isEmpty()) {
                ssl.setEnabledProtocols(wanted.toArray(new String[0]));
            }
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * Layers TLS over the already connected socket s; with autoClose true, closing the returned
     * socket also closes s.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enable(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enable(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enable(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enable(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enable(delegate.createSocket(address, port, localAddress, localPort));
    }
}
