/*
 * Builds the payment settings of an account from one JSON object: card list, linked bank accounts,
 * point balances, payment ordering, barcode type, fingerprint support and invoice carrier. Each
 * section is read only when its key is present, and missing list sections stay null. After
 * construction, setLimitCreditCards installs a bank filter that getCardsOfBanks and getBankNames
 * use. updatePoints and clearPoints replace or drop the two point objects without touching the
 * rest. Each parsed section is written to DebugLog as it is read.
 */
package app.payment3;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.DebugLog;

public class PaymentProfile implements Serializable {
    /**
     * These lists stay null until their key is read. bankInfos is set only by setLimitCreditCards,
     * never by the constructor.
     */
    private ArrayList accountLinks = null;
    private ArrayList bankInfos = null;
    private ArrayList cards = null;
    /**
     * This stays true unless the JSON sets it explicitly.
     */
    private boolean createCreditCardBySdk = true;
    private boolean hasCards;
    private InvoiceCarrier invoiceCarrier;
    private String payBarcodeType = "";
    private ArrayList paymentSort;
    private PointBalance pointBalance = null;
    private PartnerPoint partnerPoint = null;
    private boolean isSupportFinger;

    public PaymentProfile(JSONObject jsonObject) throws ParseException, JSONException {
        JSONArray jsonArray;
        if (jsonObject.has("payment_code_type")) {
            jsonArray = jsonObject.getJSONArray("payment_code_type");
            // Only the first entry decides fingerprint support, so ["finger", ...] gives true and
            // an empty array gives false. When the key is absent the field keeps its default,
            // false.
            if (jsonArray.length() > 0) {
                this.isSupportFinger = jsonArray.getString(0).equals("finger");
            } else {
                this.isSupportFinger = false;
            }
            DebugLog.log("驗證: isSupportFinger: " + this.isSupportFinger);
        }
        if (jsonObject.has("payment_sort")) {
            this.paymentSort = new ArrayList();
            jsonArray = jsonObject.getJSONArray("payment_sort");
            for (int i = 0; i < jsonArray.length(); i++) {
                this.paymentSort.add(jsonArray.getString(i));
                DebugLog.log("驗證: payment_sort: " + (String) this.paymentSort.get(i));
            }
        }
        if (jsonObject.has("pipoint")) {
            // The pipoint value is fetched with getString and parsed again into a new JSONObject
            // before PointBalance reads it. The same pattern is used for partner_point and
            // invoice_carrier.
            this.pointBalance = new PointBalance(new JSONObject(jsonObject.getString("pipoint")));
            DebugLog.log("驗證: pipoint: " + this.pointBalance.getTotalPoints());
        }
        if (jsonObject.has("account_links")) {
            this.accountLinks = new ArrayList();
            jsonArray = jsonObject.getJSONArray("account_links");
            for (int i = 0; i < jsonArray.length(); i++) {
                this.accountLinks.add(new AccountLink(jsonArray.getJSONObject(i)));
                DebugLog.log("驗證: account_links: " + ((AccountLink) this.accountLinks.get(i)).getBankAccountTitle());
            }
        }
        if (jsonObject.has("cards")) {
            // This flag becomes true whenever the key exists, even if the array is empty, so
            // hasCards can be true while getCards is an empty list.
            this.hasCards = true;
            this.cards = new ArrayList();
            jsonArray = jsonObject.getJSONArray("cards");
            // At most six cards are kept. An array of 8 loads only its first 6, and the rest are
            // dropped silently.
            int min = Math.min(jsonArray.length(), 6);
            for (int i = 0; i < min; i++) {
                this.cards.add(new CreditCard(jsonArray.getJSONObject(i)));
                DebugLog.log("驗證: cards: " + ((CreditCard) this.cards.get(i)).getLast4Code());
            }
        }
        if (jsonObject.has("partner_point")) {
            this.partnerPoint = new PartnerPoint(new JSONObject(jsonObject.getString("partner_point")));
            DebugLog.log("驗證: partnerPoint: " + this.partnerPoint.getAmount());
        }
        if (jsonObject.has("paybarcode_type")) {
            this.payBarcodeType = jsonObject.getString("paybarcode_type");
            DebugLog.log("驗證: payBarcodeType: " + this.payBarcodeType);
        }
        if (jsonObject.has("create_credit_card_by_sdk")) {
            this.createCreditCardBySdk = jsonObject.getBoolean("create_credit_card_by_sdk");
            DebugLog.log("驗證: createCreditCardBySdk: " + this.createCreditCardBySdk);
        }
        if (jsonObject.has("invoice_carrier")) {
            this.invoiceCarrier = new InvoiceCarrier(new JSONObject(jsonObject.getString("invoice_carrier")));
            DebugLog.log("驗證: InvoiceCarrier: " + this.invoiceCarrier.getCarrierId());
        }
    }

    /**
     * Both point objects become null, so callers of the getters must expect null afterwards.
     */
    public void clearPoints() {
        this.pointBalance = null;
        this.partnerPoint = null;
    }

    public void setLimitCreditCards(JSONArray jsonArray) {
        try {
            // The bank list is replaced rather than extended. If an entry fails, the exception is
            // caught and logged, and the list keeps only the entries parsed before it.
            this.bankInfos = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                BankInfo bankInfo = new BankInfo(jsonArray.getJSONObject(i));
                this.bankInfos.add(bankInfo);
            }
        } catch (Exception e) {
            DebugLog.log("setLimitCreditCards: " + e.toString());
        }
    }

    /**
     * Unlike the constructor, a missing key here resets that point object to null instead of
     * leaving the old value.
     */
    public void updatePoints(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("pipoint")) {
            this.pointBalance = new PointBalance(new JSONObject(jsonObject.getString("pipoint")));
            DebugLog.log("驗證: pipoint: " + this.pointBalance.getTotalPoints());
        } else {
            this.pointBalance = null;
        }
        if (jsonObject.has("partner_point")) {
            this.partnerPoint = new PartnerPoint(new JSONObject(jsonObject.getString("partner_point")));
            DebugLog.log("驗證: partnerPoint: " + this.partnerPoint.getAmount());
            return;
        }
        this.partnerPoint = null;
    }

    public ArrayList getAccountLinks() {
        // An empty list is reported as null, so callers need only one null check.
        if (this.accountLinks == null || this.accountLinks.isEmpty()) {
            return null;
        }
        return this.accountLinks;
    }

    public boolean canAddCard() {
        // With no cards section this is true. The constructor keeps at most six cards, so a loaded
        // list of six or more gives false.
        return this.cards == null || this.cards.size() < 6;
    }

    public AccountLink getFirstAccountLink() {
        if (this.accountLinks == null || this.accountLinks.isEmpty()) {
            return null;
        }
        return (AccountLink) this.accountLinks.get(0);
    }

    public InvoiceCarrier getInvoiceCarrier() {
        return this.invoiceCarrier;
    }

    public boolean isCreateCardBySdk() {
        return this.createCreditCardBySdk;
    }

    public boolean hasCards() {
        return this.hasCards;
    }

    public boolean isSupportFingerprint() {
        return this.isSupportFinger;
    }

    /**
     * Without a bank filter, the raw card list comes back as is and may be null. With a filter,
     * cards are grouped in bank order and then by card order, and cards with a null bank code are
     * left out. For banks [A, B] and cards [B1, A1] the result is [A1, B1]. If two banks share a
     * code, matching cards appear twice.
     */
    public ArrayList getCardsOfBanks() {
        ArrayList arrayList = new ArrayList();
        if (this.bankInfos == null || this.bankInfos.isEmpty()) {
            return this.cards;
        }
        for (int i = 0; i < this.bankInfos.size(); i++) {
            for (int i2 = 0; this.cards != null && i2 < this.cards.size(); i2++) {
                if (((CreditCard) this.cards.get(i2)).getBankCode() != null && ((CreditCard) this.cards.get(i2)).getBankCode().equals(((BankInfo) this.bankInfos.get(i)).getBankCode())) {
                    arrayList.add((CreditCard) this.cards.get(i2));
                }
            }
        }
        return arrayList;
    }

    /**
     * The names are joined with "、" and no separator goes after the last one, so two banks give
     * "X、Y". Without a filter the result is an empty string.
     */
    public String getBankNames() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.bankInfos != null && !this.bankInfos.isEmpty()) {
            for (int i = 0; i < this.bankInfos.size(); i++) {
                stringBuilder.append(((BankInfo) this.bankInfos.get(i)).getBankName());
                if (i < this.bankInfos.size() - 1) {
                    stringBuilder.append("、");
                }
            }
        }
        return stringBuilder.toString();
    }

    public PartnerPoint getPartnerPoint() {
        return this.partnerPoint;
    }

    public String getPayBarcodeType() {
        return this.payBarcodeType;
    }

    public ArrayList getCards() {
        return this.cards;
    }

    public ArrayList getPaymentSort() {
        return this.paymentSort;
    }

    public PointBalance getPointBalance() {
        return this.pointBalance;
    }
}
