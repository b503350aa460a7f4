/*
 * Adds no fields of its own and reads only what ResBaseModel declares.
 */
package com.torvivo.www.net.model

import com.torvivo.www.net.ext.ResBaseModel

class ResRoomCodeListModel : ResBaseModel()
