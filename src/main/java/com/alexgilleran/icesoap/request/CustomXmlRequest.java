package com.alexgilleran.icesoap.request;

/**
 * Interface for a Request (i.e. a structured reference to a SOAP Request, that can be executed on a different thread).<br/>
 * 
 * @param <ResultType>
 *            The type of object the result of the request will resolve to
 */
public interface CustomXmlRequest<ResultType> extends SOAP11Request<ResultType> {

}
