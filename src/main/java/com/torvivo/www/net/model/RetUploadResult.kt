/*
 * Gson target for an image upload result: names and URLs for the original, compressed and
 * thumbnail copies, plus a numeric file type.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**
 * 图片上传结果
 **/

class RetUploadResult {
    @SerializedName("CompressFileName")
    var compressFileName: String? = null

    @SerializedName("CompressUrl")
    var compressUrl: String? = null

    @SerializedName("FileName")
    var fileName: String? = null

    /**
     * Int? so that a missing "FileType" key stays null rather than becoming zero.
     */
    @SerializedName("FileType")
    var fileType: Int? = null

    @SerializedName("OriginalFileName")
    var originalFileName: String? = null

    @SerializedName("ThumbFileName")
    var thumbFileName: String? = null

    @SerializedName("ThumbUrl")
    var thumbUrl: String? = null

    @SerializedName("Url")
    var url: String? = null


}
