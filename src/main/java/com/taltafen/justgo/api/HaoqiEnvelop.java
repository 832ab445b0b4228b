/*
 * Base for this app's SOAP 1.1 envelopes. Each one declares the prefix ns for the urn:haoqi
 * namespace, which holds the operation nodes.
 */
package com.taltafen.justgo.api;

import com.alexgilleran.icesoap.envelope.impl.BaseSOAP11Envelope;

public abstract class HaoqiEnvelop extends BaseSOAP11Envelope {

    protected static final String HAOQI_NAMESPACE = "urn:haoqi";

    public HaoqiEnvelop() {
        super();
        declarePrefix("ns", HAOQI_NAMESPACE);
    }
}
