/*
 * Holds the forgot-password request fields, filled from the forgot screen's inputs.
 */
package com.torvivo.www.ui

class ReqForgotBean(
    var OrgId: String,
    var Password: String,
    var PasswordConfirm: String,
    var Phone: String,
    var ValidCode: String
)
