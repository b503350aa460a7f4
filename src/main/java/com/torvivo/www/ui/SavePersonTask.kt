/*
 * Sends one person's post record to the server and writes the outcome into the succeed flag and
 * errorMsg holder that callers read afterwards.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.RetDataPerson
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collectLatest

class SavePersonTask(
    private val activity: ManagerTechDePostActivity,
    private val person: RetDataPerson,
    private val succeed: AtomicBoolean,
    private val errorMsg: Ref.ObjectRef<String?>,
) {
    suspend fun save() {
        // A postId already in itemData's extraList marks an edit, which is sent as mode 2; any
        // other postId is sent as mode 1.
        val oldItem = activity.itemData?.extraList?.find { it.postId == person.postId }
        val isEdit = oldItem != null
        val data = person.copy().apply {
            isMajor = 2
            postId = person.postId
            postName = person.postName
        }
        activity.netClient.savePerson(
            if (isEdit) 2 else 1,
            data,
            person.selItemList,
        ).collectLatest {
            // Each failed emission clears succeed and stores its message, and this code never sets
            // succeed back to true. On success, the sent selections become the person's itemList.
            if (!it.isSuccess()) {
                this.succeed.set(false)
                this.errorMsg.element = it.msg
            } else {
                person.itemList=person.selItemList
            }
        }

    }
}
