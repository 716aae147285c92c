/*
 * Payment record for display, filled from a JSON object by populateFrom, which copies each key
 * that is present through its matching setter; the getters then return the stored values. All
 * fields but money keep the JSON value as a string, while money is parsed to an int. The state is
 * plain per-instance fields with no locking, so one thread should fill the object before others
 * read it.
 */
package app.invoice.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDetail implements Serializable {
    private String message;
    /**
     * Stays 0 until populateFrom finds a non-empty "money" value or setMoney is called.
     */
    private int money;
    private String moneyText;
    private String paidAt;
    private String paymentMethodText;
    /**
     * Public, mutable and defaulting to "1"; populateFrom never touches it, so it changes only by
     * direct assignment.
     */
    public String kind = "1";
    private String paymentMoney;
    private String paymentMoneyText;
    private String receiverRoleText;
    private String receiverRoleTitle;
    private String pipointSubtotalText;
    private String pipointSubtotal;
    private String realPaymentMoneyText;

    public String getMessage() {
        return this.message;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Every key is optional: an absent key leaves that field unchanged, so calling this on a
     * filled object merges new values in rather than resetting. If any getString or the money
     * parse throws, the fields read before that point stay set and the rest keep their old values.
     */
    public void populateFrom(JSONObject json) throws JSONException {
        if (json.has("paid_at_text")) {
            setPaidAt(json.getString("paid_at_text"));
        }
        if (json.has("payment_money")) {
            setPaymentMoney(json.getString("payment_money"));
        }
        if (json.has("payment_money_text")) {
            setPaymentMoneyText(json.getString("payment_money_text"));
        }
        if (json.has("receiver_role_title")) {
            setReceiverRoleTitle(json.getString("receiver_role_title"));
        }
        if (json.has("receiver_role_text")) {
            setReceiverRoleText(json.getString("receiver_role_text"));
        }
        if (json.has("payment_method_text")) {
            setPaymentMethodText(json.getString("payment_method_text"));
        }
        // Reads money as text first so an empty string can be skipped, keeping the old amount.
        // "250" becomes 250; "12.5", "abc" or anything above 2147483647 makes Integer.parseInt
        // throw NumberFormatException, which is unchecked and not a JSONException, so callers
        // catching only JSONException miss it.
        if (json.has("money")) {
            String string = json.getString("money");
            if (!TextUtils.isEmpty(string)) {
                setMoney(Integer.parseInt(string));
            }
        }
        if (json.has("money_text")) {
            setMoneyText(json.getString("money_text"));
        }
        if (json.has("payment_pipoint_subtotal")) {
            setPipointSubtotal(json.getString("payment_pipoint_subtotal"));
        }
        if (json.has("payment_pipoint_subtotal_text")) {
            setPipointSubtotalText(json.getString("payment_pipoint_subtotal_text"));
        }
        if (json.has("real_payment_money_text")) {
            setRealPaymentMoneyText(json.getString("real_payment_money_text"));
        }
        // Read last, so a failing money parse above leaves message at its previous value.
        if (json.has("message")) {
            setMessage(json.getString("message"));
        }
    }

    public int getMoney() {
        return this.money;
    }

    public void setMoneyText(String str) {
        this.moneyText = str;
    }

    public String getMoneyText() {
        return this.moneyText;
    }

    public void setPaidAt(String str) {
        this.paidAt = str;
    }

    public String getPaidAt() {
        return this.paidAt;
    }

    public void setPaymentMethodText(String str) {
        this.paymentMethodText = str;
    }

    public String getPaymentMethodText() {
        return this.paymentMethodText;
    }

    public void setPaymentMoney(String str) {
        this.paymentMoney = str;
    }

    public String getPaymentMoneyText() {
        return this.paymentMoneyText;
    }

    public void setPaymentMoneyText(String str) {
        this.paymentMoneyText = str;
    }

    public String getPipointSubtotal() {
        return pipointSubtotal;
    }

    public void setPipointSubtotal(String pipointSubtotal) {
        this.pipointSubtotal = pipointSubtotal;
    }

    public String getPipointSubtotalText() {
        return pipointSubtotalText;
    }

    public void setPipointSubtotalText(String pipointSubtotalText) {
        this.pipointSubtotalText = pipointSubtotalText;
    }

    public String getRealPaymentMoneyText() { return realPaymentMoneyText; }

    public void setRealPaymentMoneyText(String realPaymentMoneyText) { this.realPaymentMoneyText = realPaymentMoneyText; }

    public String getReceiverRoleText() {
        return this.receiverRoleText;
    }

    public void setReceiverRoleText(String str) {
        this.receiverRoleText = str;
    }

    public String getReceiverRoleTitle() {
        return this.receiverRoleTitle;
    }

    public void setReceiverRoleTitle(String str) {
        this.receiverRoleTitle = str;
    }
}
