/*
 * Every connection is first built by the parent class, and only HTTPS ones are changed. They get
 * one socket factory, made on the first HTTPS connection and then reused. Its trust comes from a
 * trust manager that accepts every chain when acceptAllCertificates is set. Otherwise it comes
 * from a key store that holds just the asset certificate, and that asset is read only on this
 * second path.
 */
package com.alexgilleran.icesoap.request.impl;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS connections that trust only the certificate in an asset, or, with acceptAllCertificates,
 * any certificate and any host name. Plain HTTP connections are left as they are.
 */
public class SelfSignedSslSoapRequester extends HUCSOAPRequester {
	private Context context;
	private String assetCertPath;
	private boolean acceptAllCertificates;
	/**
	 * Stays null after a failed build, so the next HTTPS connection tries again.
	 */
	private SSLSocketFactory sslSocketFactory;

	/**
	 * assetCertPath is opened only when acceptAllCertificates is false, and only on the first
	 * HTTPS connection, so a bad path shows up then as an IOException, not here.
	 */
	public SelfSignedSslSoapRequester(Context ctx, String assetCertPath, boolean acceptAllCertificates) {
		this.context = ctx;
		this.assetCertPath = assetCertPath;
		this.acceptAllCertificates = acceptAllCertificates;
	}

	@Override
	protected HttpURLConnection buildHttpUrlConnection(URL url) throws IOException {
		HttpURLConnection conn = super.buildHttpUrlConnection(url);
		// A plain http URL yields a connection that is not an HttpsURLConnection, and it is
		// returned as the parent built it.
		if (conn instanceof HttpsURLConnection) {
			HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
			httpsConn.setSSLSocketFactory(getSslSocketFactory());
			if (acceptAllCertificates) {
				httpsConn.setHostnameVerifier(new HostnameVerifier() {
					@Override
					public boolean verify(String hostname, SSLSession session) {
						return true;
					}
				});
			}
		}
		return conn;
	}

	/**
	 * synchronized so that requests on parallel threads build the factory only once.
	 */
	private synchronized SSLSocketFactory getSslSocketFactory() throws IOException {
		if (sslSocketFactory == null) {
			try {
				SSLContext sslContext = SSLContext.getInstance("TLS");
				// Null key managers and a null random source make the context use the provider
				// defaults; only the trust managers are chosen here.
				sslContext.init(null, acceptAllCertificates ? new TrustManager[]{new AcceptAllTrustManager()}
						: loadAssetTrustManagers(), null);
				sslSocketFactory = sslContext.getSocketFactory();
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
		}
		return sslSocketFactory;
	}

	private TrustManager[] loadAssetTrustManagers() throws IOException, GeneralSecurityException {
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with null creates an empty store, which must happen before any entry is set.
		keyStore.load(null, null);
		InputStream in = context.getAssets().open(assetCertPath);
		try {
			// One X.509 certificate is read from the asset and stored under the alias "server";
			// the stream is closed even if parsing throws.
			keyStore.setCertificateEntry("server",
					CertificateFactory.getInstance("X.509").generateCertificate(in));
		} finally {
			in.close();
		}
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Only chains that lead to the stored certificate pass, since the system's own CAs are not
		// in this store.
		factory.init(keyStore);
		return factory.getTrustManagers();
	}

	/**
	 * Both checks return without throwing, which is how a chain is accepted, and no issuers are
	 * advertised.
	 */
	private static class AcceptAllTrustManager implements X509TrustManager {
		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) {
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	}
}
