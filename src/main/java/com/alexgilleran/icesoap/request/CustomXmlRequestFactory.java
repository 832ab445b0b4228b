package com.alexgilleran.icesoap.request;

/**
 * Interface for generating {@link Request}s from raw SOAP XML.
 * 
 * @see Request
 */
public interface CustomXmlRequestFactory extends RequestFactory {

  /**
   * Builds a {@link Request} that can be executed by an {@link Executor}
   * 
   * @param url
   * @param xml
   * @param soapAction
   * @param resultClass
   *          - The {@link Class} of {@link SOAPObject} that corresponds to the
   *          operation.
   * @return - A built { @link Request}
   */
  public <ReturnType> CustomXmlRequest<ReturnType> buildRequest(String url, String xml, String soapAction, Class<ReturnType> resultClass);

}
