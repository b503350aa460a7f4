/*
 * Maps the JSON "Result" key to a nullable Boolean, which stays null when the key is absent.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

public class RetDataRemoveBlackModel {
    @SerializedName("Result")
    var result: Boolean? = null
}
