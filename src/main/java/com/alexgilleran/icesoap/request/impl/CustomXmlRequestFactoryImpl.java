/*
 * Builds raw-XML SOAP requests. Every request from one factory shares the single
 * CustomXmlSoapRequester the factory holds, so they all use the same certificate settings.
 */
package com.alexgilleran.icesoap.request.impl;

import android.content.Context;

import com.alexgilleran.icesoap.request.CustomXmlRequest;
import com.alexgilleran.icesoap.request.CustomXmlRequestFactory;

/**
 * Reference implementation of {@link CustomXmlRequestFactory}.
 */
public class CustomXmlRequestFactoryImpl extends RequestFactoryImpl implements
    CustomXmlRequestFactory {
  private CustomXmlSoapRequester requester;

  public CustomXmlRequestFactoryImpl(Context ctx) {
    // Uses an empty certificate asset path, with the accept-all-certificates flag left false by
    // the two-argument requester constructor.
    this(new CustomXmlSoapRequester(ctx, ""));
  }

  public CustomXmlRequestFactoryImpl(CustomXmlSoapRequester requester) {
    this.requester = requester;
  }

  @Override
  public <ReturnType> CustomXmlRequest<ReturnType> buildRequest(String url, String xml, String soapAction, Class<ReturnType> resultClass) {
    // Each request gets this factory's requester.
    return new CustomXmlRequestImpl<ReturnType>(url, xml, resultClass, requester);
  }

}
