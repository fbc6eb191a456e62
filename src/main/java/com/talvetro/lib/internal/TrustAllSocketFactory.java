/*
 * Extends Apache HttpClient's SSLSocketFactory but makes its sockets from its own TLS SSLContext,
 * whose only trust manager is a TrustAllManager. Layered sockets are checked against the requested
 * host name with the inherited verifier before they are returned.
 */
package com.talvetro.lib.internal;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustAllSocketFactory extends SSLSocketFactory {
    /**
     * Field initializers run after super(truststore) and before the constructor body, so the
     * context exists when init is called; getInstance may throw NoSuchAlgorithmException.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);
        TrustManager tm = new TrustAllManager(this);
        // Null key managers and a null SecureRandom leave those choices to the JSSE defaults.
        this.sslContext.init(null, new TrustManager[]{tm}, null);
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws an SSLException when the host does not match, so the socket is returned
        // only for a matching name.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public final Socket createSocket() throws IOException {
        // An unconnected socket from the same context; no host name is known yet here.
        return this.sslContext.getSocketFactory().createSocket();
    }
}
