package app.api

import app.member.UpdateAnnouncementResponse
import retrofit2.Response
import retrofit2.http.GET

/**
 * The app-config call of the old API host (.../api/): the update announcement per platform.
 */
interface InvoiceApi {
    @GET("app-config")
    suspend fun getAppConfig(): Response<UpdateAnnouncementResponse>
}
