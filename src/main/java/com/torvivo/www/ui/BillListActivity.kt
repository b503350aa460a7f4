package com.torvivo.www.ui

/**
 * Intent extra keys; the sending and receiving screens must use the same strings.
 */
const val KEY_CODE_LIST = "code_list"
const val KEY_SELECTED = "code_selected"
const val KEY_CARD = "key_card"
const val KEY_IS_CHECKOUT_ROOM = "key_is_check_out_room"
const val KEY_IS_AA = "key_is_aa"
