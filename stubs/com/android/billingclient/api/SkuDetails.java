// Stand-in for Google Play Billing's SkuDetails (com.android.billingclient:billing 4.0.0 is not in the build).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A product listing, read from its JSON as in the real library. */
public class SkuDetails {

    private final JSONObject parsedJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        parsedJson = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }

    public String getPrice() {
        return parsedJson.optString("price");
    }
}
