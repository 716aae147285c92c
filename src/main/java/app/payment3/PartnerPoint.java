/*
 * Holds one partner point offer read from a JSON object: the amount, texts, icon, colours and
 * flags. Each field has a default that stays in place when its key is missing. The colour getters
 * turn the stored colour strings into int values through ColorUtils, passing the same fallback
 * string as each field's default. PaymentProfile builds one of these from its partner_point value
 * and replaces or clears it on refresh.
 */
package app.payment3;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.payment2.ColorUtils;

public class PartnerPoint implements Serializable {
    /**
     * Every string field has a non-null default, so the getters and the equals checks below never
     * see null unless the JSON supplies it.
     */
    private int amount = 0;
    private String color = "#1da7fc";
    private String editable = "0";
    private String icon = "";
    private String id = "";
    /**
     * This default is the same string as the colour default.
     */
    private String initialSymbol = "#1da7fc";
    private String pointProviderId = "";
    private String priority = "1";
    private String subtitle = "";
    private String subtitleColor = "#969696";
    private String title = "";
    private String titleColor = "#969696";

    /**
     * The constructor is package-private, so only this package builds instances.
     */
    PartnerPoint(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("id")) {
            this.id = jsonObject.getString("id");
        }
        if (jsonObject.has("point_provider_id")) {
            this.pointProviderId = jsonObject.getString("point_provider_id");
        }
        if (jsonObject.has("amount")) {
            // optInt returns 0 when the value can't be read as a number, for example "abc",
            // instead of throwing as getString does for the other keys.
            this.amount = jsonObject.optInt("amount", 0);
        }
        if (jsonObject.has("title")) {
            this.title = jsonObject.getString("title");
        }
        if (jsonObject.has("subtitle")) {
            this.subtitle = jsonObject.getString("subtitle");
        }
        if (jsonObject.has("icon")) {
            this.icon = jsonObject.getString("icon");
        }
        if (jsonObject.has("color")) {
            this.color = jsonObject.getString("color");
        }
        if (jsonObject.has("is_editable")) {
            this.editable = jsonObject.getString("is_editable");
        }
        if (jsonObject.has("initial_symbol")) {
            this.initialSymbol = jsonObject.getString("initial_symbol");
        }
        if (jsonObject.has("title_color")) {
            this.titleColor = jsonObject.getString("title_color");
        }
        if (jsonObject.has("subtitle_color")) {
            this.subtitleColor = jsonObject.getString("subtitle_color");
        }
        if (jsonObject.has("priority")) {
            this.priority = jsonObject.getString("priority");
        }
    }

    public int getAmount() {
        return this.amount;
    }

    /**
     * The amount is turned into decimal text, so 120 becomes "120".
     */
    public String getAmountText() {
        return this.amount + "";
    }

    /**
     * The stored colour string goes to ColorUtils with the same string as the field default as its
     * fallback.
     */
    public int getColorValue() {
        return ColorUtils.parseColorOrDefault(this.color, "#1da7fc");
    }

    public String getIcon() {
        return this.icon;
    }

    public String getId() {
        return this.id;
    }

    public String getInitialSymbol() {
        return this.initialSymbol;
    }

    /**
     * Only "1" counts as editable. The default "0", and any other value, count as not editable.
     */
    public boolean isEditable() {
        return this.editable.equals("1");
    }

    public String getPointProviderId() {
        return this.pointProviderId;
    }

    /**
     * Points can be fetched only from a named point provider.
     */
    public boolean isAvailable() {
        // Because the field defaults to "", a profile without point_provider_id reports the points
        // as unavailable.
        return !this.pointProviderId.isEmpty();
    }

    public boolean isHighPriority() {
        // The default is "1", so an offer that has no priority key counts as high priority.
        return this.priority.equals("1");
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getSubtitleColorValue() {
        return ColorUtils.parseColorOrDefault(this.subtitleColor, "#969696");
    }

    public String getTitle() {
        return this.title;
    }

    public int getTitleColorValue() {
        return ColorUtils.parseColorOrDefault(this.titleColor, "#969696");
    }
}
