/*
 * Builds the two API service interfaces from separately configured Retrofit instances, so each API
 * can have its own base setup; every call creates a new service proxy.
 */
package di

import app.api.ApiClient
import app.api.MemberApi
import tw.com.weltedor.invoice.util.RetrofitProvider

object ApiModule {

    fun provideInvoiceApi(): ApiClient {
        return RetrofitProvider.invoiceRetrofit().create(ApiClient::class.java)
    }

    fun provideMerchantApi(): MemberApi {
        return RetrofitProvider.mdataRetrofit().create(MemberApi::class.java)
    }
}
