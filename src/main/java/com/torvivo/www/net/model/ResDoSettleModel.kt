/*
 * Response type carrying only what ResBaseModel defines, with no fields added.
 */
package com.torvivo.www.net.model

import com.torvivo.www.net.ext.ResBaseModel

class ResDoSettleModel : ResBaseModel()
