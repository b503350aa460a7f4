/*
 * Update reply carrying only the fields inherited from ResBaseModel.
 */
package com.torvivo.www.net.model

import com.torvivo.www.net.ext.ResBaseModel

class ResBoxUpdateModel : ResBaseModel()
