/*
 * Builds the Gson used for API traffic. Outgoing BaseRequest objects get device and member fields
 * filled in before serialization. BaseResponse, ApiStatusResponse and ApiResult payloads have
 * their "message" field normalized before parsing. convert reuses the request filling to flatten
 * an object into a string map.
 */
package tw.com.weltedor.invoice.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import app.util.MapConverter
import app.preferences.AppPreferences
import api.member.BaseRequest
import app.member.ApiResult
import app.member.ApiStatusResponse
import app.member.BaseResponse

class GsonProvider : MapConverter {

    fun createGson(): Gson {
        // Hierarchy adapters also cover subclasses, so every type derived from these bases goes
        // through the adapters below.
        return GsonBuilder()
            .registerTypeHierarchyAdapter(
                BaseRequest::class.java,
                createSerializer(),
            )
            .registerTypeHierarchyAdapter(
                BaseResponse::class.java,
                createDeserializer(),
            )
            .registerTypeHierarchyAdapter(
                ApiStatusResponse::class.java,
                createDeserializer(),
            )
            .registerTypeHierarchyAdapter(
                ApiResult::class.java,
                createDeserializer(),
            )
            .create()
    }

    override fun convert(src: Any): Map<String, String> {
        val mapType = object : TypeToken<Map<String, String>?>() {}.type
        // createGson applies the request serializer first, then a plain Gson reads the tree back
        // as Map<String, String>.
        return Gson().fromJson(createGson().toJson(src), mapType)
    }

    // Fills the common request fields before serializing.
    private fun createSerializer(): JsonSerializer<BaseRequest?> {
        return JsonSerializer { src, _, _ ->
            if (src != null) {
                val appPrefs = AppPreferences
                // The serializer mutates the request passed in, so these values remain on the
                // caller's object afterwards.
                src.deviceVersion = appPrefs.getDeviceId()
                src.clientCode = "6269"
                // ruid and serviceCode are filled only when null, keeping values the caller set.
                src.ruid = src.ruid ?: appPrefs.memberId
                src.serviceCode = src.serviceCode ?: appPrefs.sccAuthToken
            }
            // A plain Gson has no adapters registered, so this does not re-enter this serializer.
            Gson().toJsonTree(src)
        }
    }

    // Moves a plain-text "message" into "errorMessage" and replaces it with an empty object.
    private fun createDeserializer(): JsonDeserializer<Any?> {
        return JsonDeserializer { json, typeOfT, _ ->
            val gson = GsonBuilder().create()
            // Throws if the payload is not a JSON object.
            val jsonObject = json.asJsonObject

            when (val errorMessage = jsonObject["message"]) {
                is JsonObject -> {
                    jsonObject.addProperty("errorMessage", "")
                }

                null, is JsonNull -> {
                    jsonObject.addProperty("errorMessage", "")
                }

                else -> {
                    // Example: {"message":"Bad input"} becomes {"message":{},"errorMessage":"Bad
                    // input"}.
                    jsonObject.addProperty("errorMessage", errorMessage.asString)
                    jsonObject.add("message", JsonObject())
                }
            }
            // A plain Gson again, so parsing does not re-enter this deserializer.
            gson.fromJson(jsonObject.toString(), typeOfT)
        }
    }
}
