/*
 * Defines the single test that each share filter applies to a request.
 */
package com.sankuai.android.share.filter;

import com.sankuai.android.share.bean.ShareRequest;

public interface ShareFilter {
    boolean accept(ShareRequest request);
}
