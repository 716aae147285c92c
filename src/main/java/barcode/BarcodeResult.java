/*
 * Builds one BarcodeItem per entry of the barcodes array, in array order. A missing array gives an
 * empty list, but an entry without code or base_code throws and aborts the whole result.
 */
package barcode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply of /api/paybarcode/create: the pay-barcode seeds, first one first.
 */
public class BarcodeResult {
    private final ArrayList<BarcodeItem> items = new ArrayList<>();

    public BarcodeResult(JSONObject response) throws JSONException {
        JSONArray array = response.optJSONArray("barcodes");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                items.add(new BarcodeItem(array.getJSONObject(i)));
            }
        }
    }

    public ArrayList getItems() {
        return items;
    }
}
