/*
 * Holder setup that binds each string row with TechCodeSplitTextAlt, the text plus its splitBy
 * suffix.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.EasyHolder

val TechCodeAdapterCreateAlt = { holder: EasyHolder<String> -> holder.onHasItem(TechCodeSplitTextAlt(holder)); }
