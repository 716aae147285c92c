package app.network.result

// 附帶 HTTP 狀態碼的結果資料
data class StatusResult(val status: Int, val data: com.google.gson.JsonElement)
