/*
 * The background body of one price-estimate request. It fetches the prebuilt URL with the
 * service's access token, finds the prices entry whose product_id matches the service's productId,
 * and collects that entry's surge multiplier, low estimate and distance into a map. The map goes
 * with the service to SurgeNotificationUpdate through Async.uiThread. It may be empty or only
 * partly filled when fetching, parsing or matching fails.
 */
package app.launch;

import android.net.Uri;
import android.util.Log;

import com.syvabex.surgenow_app.TrackingService;
import com.syvabex.surgenow_app.UberQueryUtils;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.Async;
import app.ui.AsyncContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UberEstimateFetcher extends Lambda<Object> implements Function1<Object, Object> {
    public final TrackingService service;
    public final Uri.Builder uriBuilder;

    public UberEstimateFetcher(Uri.Builder builder, TrackingService trackingService) {
        super(1);
        this.uriBuilder = builder;
        this.service = trackingService;
    }

    @Override
    public Object invoke(Object obj) {
        AsyncContext asyncContext = (AsyncContext) obj;
        i1.a_2.d(asyncContext, "$this$doAsync");
        String builder = this.uriBuilder.toString();
        i1.a_2.c(builder, "uriBuilder.toString()");
        String str = this.service.accessToken;
        String str2 = this.service.productId;
        i1.a_2.d(builder, "requestUrl");
        i1.a_2.d(str, "token");
        i1.a_2.d(str2, "productId");
        URL buildUrl = UberQueryUtils.buildUrl(builder);
        // On IOException the body stays empty. An empty body is not valid JSON, so the parse below
        // throws JSONException, which is caught, and the map stays empty.
        String str3 = "";
        try {
            str3 = UberQueryUtils.requestResponseBody(buildUrl, str);
        } catch (IOException e) {
            Log.e("TAG", "Error closing input stream", e);
        }
        String str4 = str3;
        HashMap hashMap = new HashMap();
        try {
            JSONObject jSONObject = new JSONObject(str4);
            // A response without a prices key, or with an empty array, leaves the map empty.
            if (jSONObject.has("prices")) {
                JSONArray jSONArray = jSONObject.getJSONArray("prices");
                int length = jSONArray.length();
                if (length > 0) {
                    // A linear scan that stops at the first matching product_id. With no match, it
                    // ends after the last index and adds nothing.
                    int i = 0;
                    while (true) {
                        int i2 = i + 1;
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                        if (i1.a_2.a(jSONObject2.getString("product_id"), str2)) {
                            if (jSONObject2.has("surge_multiplier")) {
                                // The multiplier is stored as truncated tenths in an int: 1.25
                                // becomes 12, and 2.0 becomes 20.
                                double d = jSONObject2.getDouble("surge_multiplier");
                                double d2 = 10;
                                Double.isNaN(d2);
                                Double.isNaN(d2);
                                Double.isNaN(d2);
                                Double.isNaN(d2);
                                hashMap.put("surge_multiplier", Integer.valueOf((int) (d * d2)));
                            }
                            // getDouble throws JSONException when low_estimate or distance is
                            // missing or not numeric. In that case the map keeps only the surge
                            // value, if it was added.
                            hashMap.put("low_estimate", Double.valueOf(jSONObject2.getDouble("low_estimate")));
                            hashMap.put("distance", Double.valueOf(jSONObject2.getDouble("distance")));
                            break;
                        } else if (i2 >= length) {
                            break;
                        } else {
                            i = i2;
                        }
                    }
                }
            }
        } catch (JSONException e2) {
            Log.e("QueryUtilsUber", "Problem parsing the estimate JSON results", e2);
        }
        // The map goes to the UI thread whatever the outcome, so the receiver must handle missing
        // keys.
        Async.uiThread(asyncContext, new SurgeNotificationUpdate(this.service, hashMap));
        return Unit.INSTANCE;
    }
}
