/*
 * Three kinds of operation that can be applied to card tickets.
 */
package com.torvivo.www.utils.picker

enum class CardTicketOptType {
    delay, invalid, resotore
}
