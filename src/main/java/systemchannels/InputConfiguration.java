package systemchannels;

import org.json.JSONException;
import org.json.JSONObject;

import store.Registry;

/**
 * A text field's configuration: {"inputType": Int, "autofill": {"uniqueIdentifier": String,
 * "editingValue": EditingState}}, where autofill may be left out.
 */
public class InputConfiguration {

    /** The keyboard's input type; 11 keeps the keyboard hidden. */
    public static class InputType {
        public final int type;

        public InputType(int type) {
            this.type = type;
        }
    }

    public final InputType inputType;
    /**
     * Holds autofill's uniqueIdentifier as id and its EditingState as value; null when autofill is
     * absent.
     */
    public final Registry autofill;

    public InputConfiguration(InputType inputType, Registry autofill) {
        this.inputType = inputType;
        this.autofill = autofill;
    }

    public static InputConfiguration fromJson(JSONObject json) throws JSONException {
        // optJSONObject gives null for a missing or non-object autofill.
        JSONObject autofill = json.optJSONObject("autofill");
        // inputType is required; a present autofill needs uniqueIdentifier and editingValue,
        // otherwise JSONException.
        return new InputConfiguration(new InputType(json.getInt("inputType")),
                autofill == null ? null : new Registry(autofill.getString("uniqueIdentifier"),
                        EditingState.fromJson(autofill.getJSONObject("editingValue"))));
    }
}
