/*
 * Holds one bank code and name pair from a JSON object. PaymentProfile.setLimitCreditCards builds
 * these to filter cards by bank and to list bank names.
 */
package app.payment3;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BankInfo implements Serializable {
    private String bankCode;
    private String bankName;

    /**
     * Either field stays null when its key is missing.
     */
    public BankInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("bank_code")) {
            this.bankCode = jsonObject.getString("bank_code");
        }
        if (jsonObject.has("bank_name")) {
            this.bankName = jsonObject.getString("bank_name");
        }
    }

    public String getBankCode() {
        return this.bankCode;
    }

    public String getBankName() {
        return this.bankName;
    }
}
