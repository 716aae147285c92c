/*
 * Holds the point total and stats id read from a JSON object. PaymentProfile builds one from its
 * pipoint value on construction and on each points update.
 */
package app.payment3;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PointBalance implements Serializable {
    private String pointsStatsId;
    /**
     * The total stays 0 when total_points is absent, and pointsStatsId stays null.
     */
    private int totalPoints = 0;

    public PointBalance(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("total_points")) {
            // getInt throws JSONException when the value can't be read as a number, which also
            // aborts building the PaymentProfile.
            this.totalPoints = jsonObject.getInt("total_points");
        }
        if (jsonObject.has("points_stats_id")) {
            this.pointsStatsId = jsonObject.getString("points_stats_id");
        }
    }

    public String getPointsStatsId() {
        return this.pointsStatsId;
    }

    public int getTotalPoints() {
        return this.totalPoints;
    }

    public String getTotalPointsText() {
        // The total is turned into decimal text, so 350 becomes "350".
        return this.totalPoints + "";
    }
}
