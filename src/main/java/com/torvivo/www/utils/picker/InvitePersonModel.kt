/*
 * Holds an invited person's code, id and name, each of which may be null.
 */
package com.torvivo.www.utils.picker

data class InvitePersonModel(
    val code: String?,
    val id: String?,
    val name: String?
)
