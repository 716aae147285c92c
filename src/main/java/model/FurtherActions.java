package model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The steps the wallet asks of the user after login ("further_actions" of the login reply), such
 * as "payment_code" or "email".
 */
public class FurtherActions {
    private final ArrayList<String> actions = new ArrayList<>();

    public FurtherActions(JSONObject data) throws JSONException {
        JSONArray array = data.getJSONArray("further_actions");
        for (int i = 0; i < array.length(); i++) {
            actions.add(array.getString(i));
        }
    }

    public ArrayList<String> getActions() {
        return actions;
    }
}
