/*
 * Holds one saved card read from a JSON object and maps its type code to an icon resource. Cards
 * compare by creation time, so a list of them can be sorted with the standard sort methods.
 * PaymentProfile builds up to six of these and filters them against BankInfo codes by comparing
 * getBankCode values.
 */
package app.payment3;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import lorsatra.DrawableResIds;

public class CreditCard implements Serializable, Comparable {
    private boolean selected;
    /**
     * This defaults to the moment the object is built, so a card without created_at sorts as the
     * newest of those created before it.
     */
    private Date createdAt = new Date();
    private String id;
    private String bankCode;
    private String status;
    private String nickname;
    private String last4Code;
    private String cardType;
    private String defaultFlag;//"1" means default

    public CreditCard(JSONObject jsonObject) throws ParseException, JSONException {
        if (jsonObject.has("id")) {
            this.id = jsonObject.getString("id");
        }
        if (jsonObject.has("bank_code")) {
            this.bankCode = jsonObject.getString("bank_code");
        }
        if (jsonObject.has("status")) {
            this.status = jsonObject.getString("status");
        }
        if (jsonObject.has("nickname")) {
            this.nickname = jsonObject.getString("nickname");
        }
        if (jsonObject.has("last_4_code")) {
            this.last4Code = jsonObject.getString("last_4_code");
        }
        if (jsonObject.has("card_type")) {
            this.cardType = jsonObject.getString("card_type");
        }
        if (jsonObject.has("is_default")) {
            this.defaultFlag = jsonObject.getString("is_default");
        }
        // The text must match year-month-day hours:minutes:seconds. Otherwise parse throws
        // ParseException and the whole card fails to build. The format is built per call and not
        // shared.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (jsonObject.has("created_at")) {
            this.createdAt = format.parse(jsonObject.getString("created_at"));
        }
    }

    /**
     * This gives ascending order, so sorting puts the oldest card first. Both dates are never
     * null, because createdAt always has a default.
     */
    public int compareByCreatedAt(CreditCard creditCard) {
        return getCreatedAt().compareTo(creditCard.getCreatedAt());
    }

    public String getBankCode() {
        return this.bankCode;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    /**
     * The parameter is a raw Object and is cast without a check, so comparing with anything other
     * than a CreditCard throws ClassCastException.
     */
    public int compareTo(Object obj) {
        return compareByCreatedAt((CreditCard) obj);
    }

    /**
     * Only the exact strings "1", "2", "3" and "6" get their own icon ids. Any other code, and a
     * missing code, falls back to the generic icon.
     */
    public int getCardKind() {
        if (this.cardType != null) {
            if ("2".equals(this.cardType)) {
                return DrawableResIds.cardType2Icon;
            }
            if ("3".equals(this.cardType)) {
                return DrawableResIds.cardType3Icon;
            }
            if ("1".equals(this.cardType)) {
                return DrawableResIds.cardType1Icon;
            }
            if ("6".equals(this.cardType)) {
                return DrawableResIds.cardType6Icon;
            }
            return DrawableResIds.genericCardIcon;
        }
        return DrawableResIds.genericCardIcon;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public String getId() {
        return this.id;
    }

    public String getLast4Code() {
        return this.last4Code;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getDefaultFlag() {
        return this.defaultFlag;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * This is a plain string match of the bank code against one fixed code. It returns false when
     * bank_code was absent.
     */
    public boolean isSpecialBank() {
        return "808".equals(this.bankCode);
    }

    /**
     * This is true only when is_default was exactly "1", so a missing flag, "0" or "true" all
     * count as not default.
     */
    public boolean isDefault() {
        return "1".equals(getDefaultFlag());
    }

    public boolean isSelected() {
        return this.selected;
    }
}
