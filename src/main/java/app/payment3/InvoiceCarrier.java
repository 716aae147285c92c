/*
 * Wraps the invoice carrier id from a JSON object. The constructor is package-private, so it is
 * built only inside this package, as PaymentProfile does.
 */
package app.payment3;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceCarrier implements Serializable {
    private String carrierId;

    InvoiceCarrier(JSONObject jsonObject) throws JSONException {
        // carrierId stays null when the key is absent.
        if (jsonObject.has("carrier_id")) {
            this.carrierId = jsonObject.getString("carrier_id");
        }
    }

    public String getCarrierId() {
        return this.carrierId;
    }
}
