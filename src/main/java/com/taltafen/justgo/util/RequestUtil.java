/*
 * Holds one process-wide pair of request factories and builds typed SOAP 1.1 requests from
 * HaoqiEnvelop objects, or custom XML requests from a wrapped API string. The Context of the first
 * getInstance call configures both requesters, and contexts passed in later calls are ignored.
 * Every request targets the endpoint chosen by USE_SSL.
 */
package com.taltafen.justgo.util;

import android.content.Context;

import com.alexgilleran.icesoap.request.CustomXmlRequest;
import com.alexgilleran.icesoap.request.CustomXmlRequestFactory;
import com.alexgilleran.icesoap.request.RequestFactory;
import com.alexgilleran.icesoap.request.SOAP11Request;
import com.alexgilleran.icesoap.request.impl.CustomXmlRequestFactoryImpl;
import com.alexgilleran.icesoap.request.impl.CustomXmlSoapRequester;
import com.alexgilleran.icesoap.request.impl.RequestFactoryImpl;
import com.alexgilleran.icesoap.request.impl.SelfSignedSslSoapRequester;
import com.taltafen.justgo.api.HaoqiEnvelop;
import com.taltafen.justgo.api.SimpleStringResult;

public class RequestUtil {

    /**
     * Drives both the endpoint that getServerUrl returns and the flag handed to each requester.
     * With true, requests go to SSL_SERVER_URL.
     */
    private static final boolean USE_SSL = true;
    private static final String SERVER_URL = "http://server.example:8086";
    private static final String SSL_SERVER_URL = "https://server.example:8100";

    private RequestFactory factory;
    private CustomXmlRequestFactory customXmlRequestFactory;

    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static RequestUtil instance;

    public static RequestUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestUtil.class) {
                // Rechecked inside the lock so that two threads racing past the first null check
                // create only one instance.
                if (instance == null) {
                    instance = new RequestUtil(context);
                }
            }
        }
        return instance;
    }

    private RequestUtil(Context context) {
        // Both requesters get the same certificate file name and SSL flag, so they are configured
        // alike.
        factory = new RequestFactoryImpl(new SelfSignedSslSoapRequester(context, "server.crt", USE_SSL));

        customXmlRequestFactory = new CustomXmlRequestFactoryImpl(
                new CustomXmlSoapRequester(context, "server.crt", USE_SSL));
    }

    public SOAP11Request<SimpleStringResult> buildSimpleStringRequest(HaoqiEnvelop haoqiEnvelop) {
        return buildRequest(haoqiEnvelop, SimpleStringResult.class);
    }

    public <ReturnType> SOAP11Request<ReturnType> buildRequest(HaoqiEnvelop haoqiEnvelop, Class<ReturnType> returnType) {
        // An empty string goes in as the SOAP action for every request built here.
        return factory.buildRequest(getServerUrl(), haoqiEnvelop, "", returnType);
    }

    public <ReturnType> CustomXmlRequest<ReturnType> buildCustomXmlRequest(String wrappedAPI, Class<ReturnType> returnType) {
        return customXmlRequestFactory.buildRequest(getServerUrl(), wrappedAPI, "", returnType);
    }

    private static String getServerUrl() {
        return USE_SSL ? SSL_SERVER_URL : SERVER_URL;
    }
}
