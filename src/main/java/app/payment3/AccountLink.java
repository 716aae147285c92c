/*
 * Holds one linked bank account read from a JSON object, plus a selection flag that callers set
 * later. PaymentProfile builds one per entry of its account_links array.
 */
package app.payment3;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLink implements Serializable {
    private boolean selected;
    /**
     * The title and last four digits default to empty strings when their keys are absent, but id
     * stays null.
     */
    private String last4Code = "";
    private String bankAccountTitle = "";
    private String id;

    public AccountLink(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("id")) {
            this.id = jsonObject.getString("id");
        }
        if (jsonObject.has("last_4_code")) {
            this.last4Code = jsonObject.getString("last_4_code");
        }
        if (jsonObject.has("bank_account_title")) {
            this.bankAccountTitle = jsonObject.getString("bank_account_title");
        }
    }

    public String getBankAccountTitle() {
        return this.bankAccountTitle;
    }

    /**
     * The selection flag is not read from JSON, so it starts false and changes only through this
     * setter.
     */
    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public String getId() {
        return this.id;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
