/*
 * Reruns the technician search on every text change, keeping at most one search coroutine alive
 * through the shared job reference.
 */
package com.torvivo.www.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchTextWatcher(
    private val searchJob: Ref.ObjectRef<Job?>,
    private val fragment: TechManagerFragment
) : TextWatcher {
    /**
     * Only onTextChanged does any work; the other two callbacks are empty.
     */
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // 取消之前的搜索任务（如果还在进行中）
        searchJob.element?.cancel()
        // 启动一个新的协程来执行搜索操作
        searchJob.element = fragment.lifecycleScope.launch(Dispatchers.IO) {
            searchTechnicians(fragment)
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
