/*
 * Holds a person's name, code, id and a mutable amount, defaulting to 0.0.
 */
package com.torvivo.www.ui

data class PersonModel (
    val name: String?,
    val code: String?,
    val id: String?,
    var amount: Double = 0.0
)
