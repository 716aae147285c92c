package app.network

/** A Retrofit reply of the member API, whatever its body type. */
typealias ApiResponse = retrofit2.Response<*>
