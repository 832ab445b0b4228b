/*
 * A request that carries a ready-made XML envelope string. When the inherited RequestImpl flow
 * asks for a response, it posts that string to the URL through its requester. Faults in the reply
 * are parsed as SOAP 1.1 faults.
 */
package com.alexgilleran.icesoap.request.impl;

import com.alexgilleran.icesoap.request.CustomXmlRequest;
import com.alexgilleran.icesoap.request.Response;
import com.alexgilleran.icesoap.soapfault.SOAP11Fault;

import java.io.IOException;

/**
 * Reference implementation of {@link CustomXmlRequest}
 * 
 * @param <ResultType>
 *            See {@link Request}
 */
public class CustomXmlRequestImpl<ResultType> extends
    RequestImpl<ResultType, SOAP11Fault> implements CustomXmlRequest<ResultType> {
  private String url;
  private String xml;
  private CustomXmlSoapRequester requester;

  protected CustomXmlRequestImpl(String url, String xml,
      Class<ResultType> resultClass, CustomXmlSoapRequester requester) {
    super(url, null, "", resultClass, SOAP11Fault.class, requester);
    this.url = url;
    this.xml = xml;
    this.requester = requester;
  }

  @Override
  protected Response getResponse() throws IOException {
    // The stored xml is sent exactly as given. No envelope object is serialised for the body.
    return requester.doSoapRequest(xml, url);
  }

}
