package codec

import messaging.CallRecord
import org.json.JSONArray
import org.json.JSONObject

/**
 * JSON method-call codec. A call is {"method": name, "args": value}, with the arguments left as
 * org.json values. A success reply is [result], an error reply is [code, message, details], and
 * a call that is not implemented gets an empty reply.
 */
class JsonCallCodec private constructor() {

    fun decodeMethodCall(message: ByteArray): CallRecord {
        // Throws JSONException for malformed text or a missing "method".
        val json = JSONObject(String(message, Charsets.UTF_8))
        val args = json.opt("args")
        // JSON null args and a missing "args" key both become Kotlin null.
        return CallRecord(json.getString("method"), if (JSONObject.NULL == args) null else args)
    }

    /**
     * wrap converts maps and lists to JSON values; success(null) encodes as [null].
     */
    fun encodeSuccess(result: Any?): ByteArray = encode(JSONArray().put(JSONObject.wrap(result)))

    /**
     * Error triple order is code, message, details, each wrapped so null becomes JSON null.
     */
    fun encodeError(code: String?, message: String?, details: Any?): ByteArray =
        encode(JSONArray().put(JSONObject.wrap(code)).put(JSONObject.wrap(message)).put(JSONObject.wrap(details)))

    private fun encode(reply: JSONArray): ByteArray = reply.toString().toByteArray(Charsets.UTF_8)

    companion object {
        @JvmField
        val INSTANCE = JsonCallCodec()
    }
}
