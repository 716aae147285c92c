/*
 * Adds page, fid, pid and tid to the shared fields; each is an optional constructor argument that
 * defaults to null.
 */
package api.member

import com.google.gson.annotations.SerializedName

class PageQueryRequest(

    @SerializedName("page")
    private var page: String? = null,

    @SerializedName("fid")
    private var fid: String? = null,

    @SerializedName("pid")
    private var pid: String? = null,

    @SerializedName("tid")
    private var tid: Int? = null

) : BaseRequest()
