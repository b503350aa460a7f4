/*
 * Response type that declares no fields beyond those of ResBaseModel.
 */
package com.torvivo.www.net.model

import com.torvivo.www.net.ext.ResBaseModel

class ResSetHandOverModel : ResBaseModel() {
}
