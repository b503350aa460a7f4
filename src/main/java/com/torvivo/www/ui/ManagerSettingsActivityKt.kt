/*
 * Preference key under which the settings screen stores the volume slider position.
 */
package com.torvivo.www.ui

const val SETTINGS_VOLUME: String = "key_settings_volume"
