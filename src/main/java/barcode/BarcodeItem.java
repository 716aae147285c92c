/*
 * Parses one seed object. code and base_code are required and throw JSONException when absent,
 * while prefix and secondary_code default to empty text. The fields are final and are read back
 * only through the getters.
 */
package barcode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One pay-barcode seed from /api/paybarcode/create: the codes the phone builds its pay barcode
 * from (app.barcode.BarcodeGenerator) and the time the server made it.
 */
public class BarcodeItem {
    private final String code;
    private final String baseCode;
    private final String prefix;
    private final String secondaryCode;
    private final Date createdDate;

    public BarcodeItem(JSONObject json) throws JSONException {
        code = json.getString("code");
        baseCode = json.getString("base_code");
        prefix = json.optString("prefix", "");
        secondaryCode = json.optString("secondary_code", "");
        Date created;
        // created_at is parsed as yyyy-MM-dd HH:mm:ss in the device's default time zone. Any
        // failure, such as a missing key or a value without the seconds part, gives the current
        // time instead of rejecting the item.
        try {
            created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(json.getString("created_at"));
        } catch (Exception e) {
            created = new Date();
        }
        createdDate = created;
    }

    public String getCode() {
        return code;
    }

    public String getBaseCode() {
        return baseCode;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSecondaryCode() {
        return secondaryCode;
    }

    public Date getCreatedDate() {
        return createdDate;
    }
}
