/*
 * Handles a picked PostModel, ignoring null. Otherwise it copies the activity's itemData, sets the
 * copy to that post with isMajor 2 and an empty itemList, inserts it first in extraList and
 * reloads the list on the IO dispatcher.
 */
package com.torvivo.www.ui

import androidx.lifecycle.lifecycleScope
import com.torvivo.www.net.model.bean.PostModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PostModelHandler(
    private val activity: ManagerTechDePostActivity
) : (PostModel?) -> Unit {
    override fun invoke(it: PostModel?) {
        it?.apply {
            // If itemData is null, nothing is added and no reload starts.
            activity.itemData?.copy()?.apply {
                postId = it.id
                postName = it.name
                isMajor = 2
                itemList = emptyList()
                activity.extraList.add(0, this)
                activity.lifecycleScope.launch(Dispatchers.IO) { activity.initDataList() }
            }
        }
    }
}
