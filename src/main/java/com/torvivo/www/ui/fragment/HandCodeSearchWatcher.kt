/*
 * Text watcher that reruns the hand-card list refresh on each text change, using a shared Job
 * reference to cancel the previous refresh.
 */
package com.torvivo.www.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class HandCodeSearchWatcher(
    val searchJob: Ref.ObjectRef<Job?>,
    val fragment: HandCodeManagerFragment
) : TextWatcher {
    /**
     * Only onTextChanged reacts; the before and after callbacks are required by TextWatcher and
     * left empty.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Cancels the running search before starting a new one.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        searchJob.element?.cancel()
        // The job runs on Dispatchers.IO in the fragment's lifecycleScope, so it is cancelled when
        // the fragment's lifecycle is destroyed.
        searchJob.element = fragment.lifecycleScope.launch(Dispatchers.IO) {
            fragment.refreshHandCodeList()
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

}
