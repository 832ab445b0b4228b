/*
 * Posts a raw XML string as UTF-8 to a URL over a connection built by its
 * SelfSignedSslSoapRequester parent. It returns the reply stream and status code in an
 * HttpResponse, and closing that response disconnects the connection.
 */
package com.alexgilleran.icesoap.request.impl;

import android.content.Context;

import com.alexgilleran.icesoap.request.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a raw SOAP XML string as an HTTP POST request and returns the result
 * as an InputStream, inside a {@link Response} object.
 */
public class CustomXmlSoapRequester extends SelfSignedSslSoapRequester {
	public static final String ENCODING = "UTF-8";
	public static final String MIME_TYPE = "text/xml";
	
	public CustomXmlSoapRequester(Context ctx, String assetCertFilePath) {
		super(ctx, assetCertFilePath, false);
	}
	
	public CustomXmlSoapRequester(Context ctx, String assetCertFilePath, boolean acceptAllCertificates) {
		super(ctx, assetCertFilePath, acceptAllCertificates);
	}

	public Response doSoapRequest(String env, String url) throws IOException {
		URL urlObj = new URL(url);
		final HttpURLConnection conn = buildHttpUrlConnection(urlObj);

		try {
			// Encoding first gives the exact byte count that fixed-length streaming needs, since a
			// Chinese character takes three bytes in UTF-8, not one.
			byte[] envBytes = env.getBytes(ENCODING);

			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setFixedLengthStreamingMode(envBytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-type",
					String.format("%s; charset=%s", MIME_TYPE, ENCODING));
			// The SOAPAction header is always sent empty, whatever the caller's operation.
			conn.setRequestProperty("SOAPAction", "");
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(20000);

			OutputStream out = conn.getOutputStream();
			out.write(envBytes);
			out.flush();
			out.close();

			InputStream stream = null;
			// Any status other than 200, such as a SOAP fault, is read from the error stream
			// instead, which can be null when the reply has no body.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				stream = conn.getInputStream();
			} else {
				stream = conn.getErrorStream();
			}
			
			return new HttpResponse(stream, conn.getResponseCode(),
					new HttpResponse.Connection() {
						@Override
						public void close() {
							conn.disconnect();
						}
					});
		} catch (IOException e) {
			// The connection is released here because no response object exists yet to close it.
			conn.disconnect();
			throw e;
		}
	}
}
