/*
 * Builds a bill from a JSON object by copying its fields into strings and turning the keys under
 * allow_payment_methods into three permission flags. Building one also hands the credit_card list
 * to the PaymentProfile from LorsaTraSdk.getEventListener(), so construction has an effect outside
 * the object. getPaymentStatus later combines the flags with that profile's current accounts and
 * cards to give "TRUE", "CAN_NEW_CREDITCARD" or "FALSE". Values are stored as given: amounts,
 * limits and yes/no fields stay text and are neither checked nor converted.
 */
package app.payment.bill;

import app.payment3.PaymentProfile;

import lorsatra.LorsaTraSdk;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are Strings or booleans, which serialize without extra handling.
 */
public class PayBill implements Serializable {

    private String payExpiredAt;
    private String storeName;
    private String vendor;
    private String avatar;
    private String storeNo;
    private String enterpriseBillId;
    private String partnerBillInfoText;
    private String billAmount;
    private String currencyText;
    private String payInfoText;
    /**
     * These hold the raw text of is_allowed_input_money, is_love_account and input_max_money.
     * Nothing here turns them into booleans or numbers, so callers must parse them.
     */
    private String inputMoneyAllowed;
    private String isLoveAccount;
    private String inputMaxMoney;
    private String message;

    private String returnUrl;
    private String receiverUserId;

    /**
     * The constructor sets the three permission flags true when the matching key exists under
     * allow_payment_methods. Without that key a flag stays false.
     */
    private boolean pendingFlag = false;
    private boolean creditCardAllowed = false;

    private boolean pointsAllowed = false;

    private boolean accountLinksAllowed = false;

    /**
     * Holds other_data re-serialized with toString(), so a nested object becomes one JSON string.
     * It stays null when the key is absent.
     */
    private String otherData;

    public PayBill(JSONObject jsonObject) throws JSONException {
        // Each key read with getString is required. A missing one throws JSONException, and no
        // bill is built.
        setPayExpiredAt(jsonObject.getString("pay_expired_at"));
        setStoreName(jsonObject.getString("store_name"));
        setVendor(jsonObject.getString("vendor"));
        setAvatar(jsonObject.getString("avatar"));
        setStoreNo(jsonObject.getString("store_no"));
        setEnterpriseBillId(jsonObject.getString("enterprise_bill_id"));
        setPartnerBillInfoText(jsonObject.getString("partner_bill_info_text"));
        setBillAmount(jsonObject.getString("bill_amount"));
        setCurrencyText(jsonObject.getString("currency_text"));
        setPayInfoText(jsonObject.getString("pay_info_text"));
        setInputMoneyAllowed(jsonObject.getString("is_allowed_input_money"));
        setLoveAccount(jsonObject.getString("is_love_account"));
        setInputMaxMoney(jsonObject.getString("input_max_money"));
        setMessage(jsonObject.getString("message"));
        setReturnUrl(jsonObject.getString("return_url"));
        // This key is optional, unlike the ones above: without it the field stays null.
        if (jsonObject.has("receiver_user_id")) {
            setReceiverUserId(jsonObject.getString("receiver_user_id"));
        }

        PaymentProfile paymentProfile = LorsaTraSdk.getEventListener();
        // allow_payment_methods must exist and be an object, or getJSONObject throws. The
        // credit_card value is read as text and parsed as a JSONArray; text that isn't an array
        // throws after the flag is already set.
        if (jsonObject.getJSONObject("allow_payment_methods").has("credit_card")) {
            setCreditCardAllowed(true);
            paymentProfile.setLimitCreditCards(new JSONArray(jsonObject.getJSONObject("allow_payment_methods").getString("credit_card")));
        }

        // Only presence matters for pipoint and account_links. Their values are never read, so a
        // key holding false still sets the flag.
        if (jsonObject.getJSONObject("allow_payment_methods").has("pipoint")) {
            setPointsAllowed(true);
        }
        if (jsonObject.getJSONObject("allow_payment_methods").has("account_links")) {
            setAccountLinksAllowed(true);
        }

        // getJSONObject throws if other_data exists but is not an object.
        if (jsonObject.has("other_data")) {
            setOtherData(jsonObject.getJSONObject("other_data").toString());
        }
    }

    private void setOtherData(String otherData) {
        this.otherData = otherData;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    public void setEnterpriseBillId(String enterpriseBillId) {
        this.enterpriseBillId = enterpriseBillId;
    }

    public String getPartnerBillInfoText() {
        return partnerBillInfoText;
    }

    public void setPartnerBillInfoText(String partnerBillInfoText) {
        this.partnerBillInfoText = partnerBillInfoText;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getCurrencyText() {
        return currencyText;
    }

    public void setCurrencyText(String currencyText) {
        this.currencyText = currencyText;
    }

    public void setPayInfoText(String payInfoText) {
        this.payInfoText = payInfoText;
    }

    public String getInputMoneyAllowed() {
        return inputMoneyAllowed;
    }

    public void setInputMoneyAllowed(String inputMoneyAllowed) {
        this.inputMoneyAllowed = inputMoneyAllowed;
    }

    public void setLoveAccount(String isLoveAccount) {
        this.isLoveAccount = isLoveAccount;
    }

    public String getInputMaxMoney() {
        return inputMaxMoney;
    }

    public void setInputMaxMoney(String inputMaxMoney) {
        this.inputMaxMoney = inputMaxMoney;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayExpiredAt(String payExpiredAt) {
        this.payExpiredAt = payExpiredAt;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getReceiverUserId() {
        return receiverUserId;
    }

    public void setReceiverUserId(String receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    public String getPayInfoText() {
        return payInfoText;
    }

    public String getStoreName() {
        return storeName;
    }

    public boolean isCreditCardAllowed() {
        return creditCardAllowed;
    }

    public void setCreditCardAllowed(boolean creditCardAllowed) {
        this.creditCardAllowed = creditCardAllowed;
    }

    public boolean isPointsAllowed() {
        return pointsAllowed;
    }

    public void setPointsAllowed(boolean pointsAllowed) {
        this.pointsAllowed = pointsAllowed;
    }

    public String getOtherData() {
        return otherData;
    }

    /**
     * The result is recomputed on each call from the profile's current state, with nothing cached.
     * Example: account links allowed and one link present gives "TRUE". With no links, cards
     * allowed, hasCards() true, no bank cards and canAddCard() true, the result is
     * "CAN_NEW_CREDITCARD".
     */
    public String getPaymentStatus() {
        String status = "FALSE";
        PaymentProfile paymentProfile = LorsaTraSdk.getEventListener();

        boolean isSupportedLinkedAccount = false;
        ArrayList accountLinks;
        // The condition short-circuits, so getAccountLinks() is only called when account links are
        // allowed. A null or empty list leaves the flag false.
        if (isAccountLinksAllowed() && (accountLinks = paymentProfile.getAccountLinks()) != null && accountLinks.size() > 0)
            isSupportedLinkedAccount = true;

        // A usable linked account wins and skips the card checks. If hasCards() is false,
        // canAddCard() is never asked and the result stays "FALSE".
        if (!isSupportedLinkedAccount && isCreditCardAllowed() && paymentProfile.hasCards()) {
            ArrayList cardsOfBanks = paymentProfile.getCardsOfBanks();
            if (cardsOfBanks != null && cardsOfBanks.size() > 0)
                status = "TRUE";
            else if (paymentProfile.canAddCard())
                status = "CAN_NEW_CREDITCARD";
        } else if (isSupportedLinkedAccount)
            status = "TRUE";
        // pointsAllowed plays no part in the result.
        return status;
    }

    public void setAccountLinksAllowed(boolean accountLinksAllowed) {
        this.accountLinksAllowed = accountLinksAllowed;
    }

    public boolean isAccountLinksAllowed() {
        return accountLinksAllowed;
    }
}
