/*
 * Declares one Retrofit suspend call that posts a LoggingRequest to log-v2 and returns the raw
 * response.
 */
package app.api

import api.member.LoggingRequest
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface LogApi {

    @POST("log-v2")
    suspend fun uploadLog(
        @Body body: LoggingRequest
    ): Response<ResponseBody>
}
