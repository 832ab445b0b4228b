/*
 * Parses the result element of a watchLive response as a Record.
 */
package com.taltafen.justgo.api.live;

import com.alexgilleran.icesoap.annotation.XMLObject;
import com.taltafen.justgo.model.Record;

@XMLObject("//result")
public class WatchLiveResult extends Record {}
