/*
 * A Meizu push receiver subclass with no overrides, so all message handling is inherited.
 */
package com.torvivo.www.utils

import org.android.agoo.mezu.MeizuPushReceiver

class MfrMzMessageReceiver : MeizuPushReceiver()
