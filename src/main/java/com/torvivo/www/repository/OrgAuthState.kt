/*
 * Enum giving each report authorization load state an integer code.
 */
package com.torvivo.www.repository

enum class OrgAuthState(val state: Int) {
    LOADING(0),
    SUCCEED(1),
    FAILURE(2),
    EXCEPTION(-1)
}
