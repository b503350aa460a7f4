/*
 * Holder setup that binds each string row with TechCodeSplitText, the text plus its splitBy
 * suffix.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.EasyHolder

val TechCodeAdapterCreate = { holder: EasyHolder<String> -> holder.onHasItem(TechCodeSplitText(holder)); }
