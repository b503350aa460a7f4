package com.torvivo.www.ui.fragment

/**
 * Changing this value stops readers of data stored under the old key.
 */
const val KEY_CHANNEL = "key_channel"

const val KEY_CHANNEL_TECH = "key_channel_tech"
