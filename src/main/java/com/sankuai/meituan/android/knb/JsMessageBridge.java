/*
 * Takes messages from page JavaScript through sendMessage and handles them on the main thread.
 * JsHandlerFactory turns each message into a handler. For bridge-type handlers, the message is
 * also parsed as a URI whose "method" query must have exactly three dot-separated parts. A JSON
 * body is built with the "args" query spliced in, and reportJsMessage passes that body to the
 * host's bridge. Before dispatching, reportJsMessage may enable the ModuleRegistry depending on
 * the current page's domain. Any handler that was created is then run and set as the host's
 * callback handler. Every error is swallowed and logged only in test mode.
 */
package com.sankuai.meituan.android.knb;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.actions.BridgeJsHandler;
import com.dianping.titans.js.actions.BridgeProxyJsHandler;
import com.dianping.titans.js.actions.JsHandler;
import com.meituan.android.interfaces.BridgeRequest;
import com.meituan.android.interfaces.ExecutorFactory;
import com.meituan.android.mtnb.ModuleRegistry;
import com.meituan.android.mtnb.domain.DomainChecker;

import org.json.JSONException;
import org.json.JSONObject;

public class JsMessageBridge {
  private BaseWebContainer host;

    public JsMessageBridge(BaseWebContainer host) {
        this.host = host;
    }

  /**
   * An i of 1 enables the registry unconditionally. Otherwise it is enabled only when the
   * WebView's current URL passes isTrustedUrl. The body is dispatched whenever the required fields
   * are present, whether or not the registry was enabled.
   */
  private void reportJsMessage(String params, BridgeRequest bridgeRequest, int i) {
      if (hasRequiredFields(bridgeRequest)) {

          // The cast holds because hasRequiredFields has already checked that host is a
          // BridgeHost.
          ExecutorFactory business = ((BridgeHost) host).getBridge().getHandlerFactory();
          if (business != null && (business instanceof ModuleRegistry)) {

              if (1 == i) {
                  ((ModuleRegistry)business).setEnabled(true);
              } else if (isTrustedUrl(host.getWebView().getUrl())) {
                  ((ModuleRegistry)business).setEnabled(true);
              }
          }
          ((BridgeHost) host).getBridge().dispatchMessage(params);

      }
  }

  /**
   * In sendMessage, scheme, type and source are the three parts of "method". For example,
   * method=a..c gives an empty type, so the check fails and nothing is dispatched.
   */
  private boolean hasRequiredFields(BridgeRequest bridgeRequest) {
      return bridgeRequest != null && (host instanceof BridgeHost)
              && ((BridgeHost) host).getBridge() != null && !TextUtils.isEmpty(bridgeRequest.getScheme())
              && !TextUtils.isEmpty(bridgeRequest.getSource()) && !TextUtils.isEmpty(bridgeRequest.getType());
  }

  /**
   * Returns true only for a hierarchical URI with a non-empty host that
   * DomainChecker.isMeituanDomain accepts. An empty URL, or one that fails to parse, gives false.
   */
  private boolean isTrustedUrl(String url) {
      boolean ret = false;
      if (!TextUtils.isEmpty(url)) {
          Uri uri = null;
          try {
              uri = Uri.parse(url);
          } catch (Exception localException) {
              return ret;
          }

          if (uri != null && uri.isHierarchical()) {
              // This local variable shadows the host field inside this block.
              String host = uri.getHost();
              if (!TextUtils.isEmpty(host) && DomainChecker.isMeituanDomain(host)) {
                  ret = true;
              }
          }
      }
      return ret;
  }

  @JavascriptInterface
  public void sendMessage(String message) {
    // JavascriptInterface methods are called on a WebView background thread, so the work is posted
    // to the main looper.
    new Handler(Looper.getMainLooper()).post(new Runnable() {

      @Override
      public void run() {

        try {
          if (message.startsWith("")) {
            JsHandler jsHandler = JsHandlerFactory.createHandler(host, message);
            if ((jsHandler instanceof BridgeJsHandler)||(jsHandler instanceof BridgeProxyJsHandler)) {
              Uri uri = null;
              try {
                uri = Uri.parse(message);
              } catch (Exception localException) {
              }
              if(uri != null){
                JSONObject jsonObject =null;
                String methodStr = uri.getQueryParameter("method");
                // The expected format is buz.module.api. For example, method=a.b.c gives
                // businessName a, moduleName b and methodName c. Any other number of parts leaves
                // jsonObject null, and nothing is reported.
                if(!TextUtils.isEmpty(methodStr)){ //buz.module.api
                  String[] arr = methodStr.split("\\.");
                  if(arr != null && arr.length == 3){
                    jsonObject = new JSONObject();
                    try {
                      jsonObject.put("businessName",arr[0]);
                      jsonObject.put("moduleName",arr[1]);
                      jsonObject.put("methodName",arr[2]);
                      jsonObject.put("callbackId",uri.getQueryParameter("callbackId"));
                      // "----" is a placeholder that is later replaced as text with the raw "args"
                      // value, so args appears in the body as JSON text rather than as a quoted
                      // string.
                      jsonObject.put("data","----");
                    } catch (JSONException e) {
                      jsonObject = null;
                    }
                  }
                }
                if(jsonObject != null){

                  String json = jsonObject.toString();
                  if (!TextUtils.isEmpty(json)) {
                    // For example, args={"x":1} produces ..."data":{"x":1}. A missing args
                    // parameter makes replace throw; the outer catch absorbs this, so the handler
                    // below is not run either.
                    String body = json.replace("\"----\"",uri.getQueryParameter("args")) ;
                    BridgeRequest bridgeRequest1 = new BridgeRequest();
                    try {
                      // Maps business to scheme, module to type, method to source, the "----"
                      // placeholder to payload, and callbackId to command.
                      bridgeRequest1.setScheme(jsonObject.optString("businessName"));
                      bridgeRequest1.setType(jsonObject.optString("moduleName"));
                      bridgeRequest1.setSource(jsonObject.optString("methodName"));
                      bridgeRequest1.setPayload(jsonObject.optString("data"));
                      bridgeRequest1.setCommand(jsonObject.optString("callbackId"));
                    } catch (Exception e) {
                    }
                    reportJsMessage(body,bridgeRequest1,0);

                  }
                }
              }
            }
            // Every handler the factory returns is run, including bridge handlers whose message
            // was just reported.
            if (jsHandler != null) {
              jsHandler.handle();
              host.setCallbackHandler(jsHandler);
            }
          }
        } catch (Throwable ex) {
          // Outside test mode, failures vanish without a trace.
          if (KnbSdk.isTestMode()) {
            Log.e("", null, ex);
          }
        }
      }
    });

  }
}
