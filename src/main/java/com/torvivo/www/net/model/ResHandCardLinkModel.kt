/*
 * Response type with no fields beyond those ResBaseModel already maps.
 */
package com.torvivo.www.net.model

import com.torvivo.www.net.ext.ResBaseModel

class ResHandCardLinkModel : ResBaseModel()
