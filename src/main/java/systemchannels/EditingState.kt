package systemchannels

import org.json.JSONObject

/**
 * A text field's editing state: {"text": String, "composingStart": Int, "composingEnd": Int},
 * where a missing composing index is -1 (no composing range).
 */
class EditingState(@JvmField val text: String, @JvmField val composingStart: Int, @JvmField val composingEnd: Int) {
    companion object {
        /**
         * Only "text" is required; {"text": "Al"} gives ("Al", -1, -1).
         */
        @JvmStatic
        fun fromJson(json: JSONObject): EditingState =
            EditingState(json.getString("text"), json.optInt("composingStart", -1), json.optInt("composingEnd", -1))
    }
}
