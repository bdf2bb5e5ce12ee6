/*
 * Marker type for mapi responses; adds nothing to TypedRequest.
 */
package com.dianping.dataservice.mapi;

import com.dianping.dataservice.b.TypedRequest;

public interface MApiResponse extends TypedRequest {

}
