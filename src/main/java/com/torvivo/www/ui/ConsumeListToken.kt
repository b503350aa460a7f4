/*
 * Gson type token that captures the generic list-of-consume-records type for deserializing JSON
 * arrays.
 */
package com.torvivo.www.ui

import com.google.gson.reflect.TypeToken
import com.torvivo.www.net.model.ResConsumeListModel

class ConsumeListToken : TypeToken<List<ResConsumeListModel.RetData.Consume>>()
