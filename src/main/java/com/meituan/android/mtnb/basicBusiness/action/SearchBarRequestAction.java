/*
 * Parses the script payload into SearchBarParams, reading the code, title and placeholder from
 * keys "a", "b" and "c". It returns the params as the handler result, and SearchBarAction reads
 * this same type from response data.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.CommandHandler;

public class SearchBarRequestAction extends CommandHandler {

    public static class SearchBarParams {
        @SerializedName("a")
        int code;
        @SerializedName("c")
        String placeholder;
        @SerializedName("b")
        String title;

        public int getCode() {
            return this.code;
        }

        public String getTitle() {
            return this.title;
        }

        public String getPlaceholder() {
            return this.placeholder;
        }
    }

    @Override // com.meituan.android.mtnb.CommandHandler
    protected Object handle(BridgeResponse bridgeResponse) {
        // The code starts at 12. It becomes 10 when the parse does not throw. If anything is
        // thrown it becomes 11, and the exception message is returned in place of the params.
        bridgeResponse.setCode(12);
        try {
            SearchBarParams searchBarParams = new Gson().fromJson(this.request.getPayload(), SearchBarParams.class);
            bridgeResponse.setCode(10);
            return searchBarParams;
        } catch (Throwable th) {
            bridgeResponse.setCode(11);
            return th.getMessage();
        }
    }

    public interface SearchBarListener {
        void onSearchBarSet(SearchBarParams searchBarParams);
    }
}
