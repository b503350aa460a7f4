package com.torvivo.www.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.torvivo.www.repository.RoomRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Waits briefly before loading the room list on the main thread.
internal suspend fun RoomManagerFragment.delayedLoad() {
    // The load runs in lifecycleScope, so it is cancelled along with the fragment's lifecycle.
    delay(250L)
    lifecycleScope.launch(Dispatchers.Main) { loadRoomBody() }
}

// The room list's load, as the board's pull-to-refresh starts it
internal fun RoomManagerFragment.loadRoomBody() = RoomRepository.shared().loadData()
