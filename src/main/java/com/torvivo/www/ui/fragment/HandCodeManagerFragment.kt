/*
 * Shows hand cards in a three-column grid, with a search bar, pickers for status, area and type,
 * and labels for billed and unpaid totals. Card lists come from a shared HandCardRepository,
 * either its cached originDataList or a list it delivers later. Each list is sorted and filtered
 * on a private single-thread dispatcher into dataList, and a copy is then handed to the adapter on
 * the main thread. Changing searchText, status, type or area reruns that pass on the last list
 * held. Ints emitted by the shared flow given to the constructor become the colour mode and force
 * a full rebind.
 */
package com.torvivo.www.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.widget.doOnTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.ResHandCardBasicModel
import com.torvivo.www.repository.HandCardRepository
import com.torvivo.www.ui.activity.HandCardDetailActivity
import com.torvivo.www.ui.activity.OpenHandCardActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.HAND_STATUS
import com.torvivo.www.utils.RecyclerViewAtViewPager2
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.appShp
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.hideSoftInputMethod
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.onEnd
import com.torvivo.www.utils.onSearch
import com.torvivo.www.utils.showSoftInputMethod
import com.torvivo.www.utils.withGrid
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.picker.pickerList

import java.util.concurrent.Executors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

/**
 * newInstance only forwards the flow, so every instance made through it shares the caller's
 * colour-mode stream.
 */
class HandCodeManagerFragment(
    private val subject: MutableSharedFlow<Int>
) : BaseFragment(R.layout.fragment_hand_code_manager) {
    companion object {
        fun newInstance(subject: MutableSharedFlow<Int>): HandCodeManagerFragment = HandCodeManagerFragment(subject)
    }

    /**
     * Assigned in onViewCreated. The main-thread half of handleData reads it, so a filter pass
     * must not reach that point before the view has been set up.
     */
    internal lateinit var adapter: BaseQuickAdapter<HandCardInfo, EasyHolder<HandCardInfo>>
    /**
     * The full, unfiltered list from the last delivery. It is kept so that a filter change can
     * rerun handleData without passing new data.
     */
    private var originData = mutableListOf<HandCardInfo>()
    /**
     * The sorted and filtered result of the latest pass. It is cleared and refilled on the
     * dispatcher thread on every pass.
     */
    var dataList = mutableListOf<HandCardInfo>()

    /**
     * Each assignment calls handleData() with no argument, so the pass reuses originData. The
     * status, type and area setters below work the same way.
     */
    var searchText: String? = null
        set(value) {
            field = value
            handleData()
        }

    var status: Int? = null
        set(value) {
            field = value
            handleData()
        }

    var type: ResHandCardBasicModel.HandCardType? = null
        set(value) {
            field = value
            handleData()
        }

    var area: ResHandCardBasicModel.HandCardArea? = null
        set(value) {
            field = value
            handleData()
        }

    /**
     * A single thread runs the handleData passes one after another in launch order, so originData
     * and dataList are never changed by two passes at once.
     */
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    override fun onDestroy() {
        super.onDestroy()
        // Shuts down the executor thread behind the dispatcher once the fragment is destroyed.
        dispatcher.close()
    }

    /**
     * Responses whose retData is null are dropped by mapNotNull, so both labels keep their old
     * text. The amounts get two decimals, for example 12.5 becomes 12.50.
     */
    private fun loadInfo() {
        netClient.getHandCardStatistics()
            .mapNotNull { it.retData }
            .sub {
                requireView().findViewById<TextView>(R.id.hand_card_bill_1)
                    .text = String.format("账单：%.2f", (it.totalAmount))

                requireView().findViewById<TextView>(R.id.hand_card_un_pay_1)
                    .text = String.format("%.2f", (it.notSettleTotalAmount))
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The stored mode defaults to 0 when the key is absent.
        isDeepColorMode = requireActivity().appShp.getInt("key_deep_mode", 0)
        // The diff callback reads this local copy. Contents count as changed whenever it differs
        // from isDeepColorMode, and the subject handler below sets both to the same value.
        var newDeepColorMode = isDeepColorMode

        loadInfo()

        // The open screen starts only when authCheck runs its block for that permission code.
        requireView().findViewById<ImageView>(R.id.hand_code_manager_open_img).onClick {
            authCheck("APP_LP_SP_KP") {
                startActivity(Intent(me, OpenHandCardActivity::class.java))
            }
        }

        // The tab layout is hidden only when the slide-in animation ends, so both layouts are
        // visible while it plays.
        requireView().findViewById<TextView>(R.id.hand_code_manager_search_img).onClick() {
            val animationOn = AnimationUtils.loadAnimation(me, R.anim.et_on)
            requireView().findViewById<RelativeLayout>(R.id.hand_code_manager_search_layout).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.hand_code_manager_search_et).requestFocus()
            requireView().findViewById<RelativeLayout>(R.id.hand_code_manager_search_layout).startAnimation(animationOn)
            animationOn.onEnd {
                requireView().findViewById<LinearLayoutCompat>(R.id.hand_code_manager_tab_layout).visibility = View.GONE
            }
            requireActivity().showSoftInputMethod(requireView().findViewById<EditText>(R.id.hand_code_manager_search_et))
        }

        // With text present, a tap clears the field, which resets searchText through the text
        // listener, and reloads the repository. The bar closes only on a later tap, once the field
        // is empty.
        requireView().findViewById<ImageFilterView>(R.id.hand_code_manager_search_close).onClick() {
            val searchString = requireView().findViewById<EditText>(R.id.hand_code_manager_search_et).text

            if (searchString.isNotEmpty()) {
                requireView().findViewById<EditText>(R.id.hand_code_manager_search_et).setText("")

                HandCardRepository.shared().loadData()
            } else {
                val animationOff = AnimationUtils.loadAnimation(me, R.anim.et_off)

                requireView().findViewById<RelativeLayout>(R.id.hand_code_manager_search_layout).startAnimation(animationOff)

                requireView().findViewById<LinearLayoutCompat>(R.id.hand_code_manager_tab_layout).visibility = View.VISIBLE

                animationOff.onEnd {
                    requireView().findViewById<RelativeLayout>(R.id.hand_code_manager_search_layout).visibility = View.GONE
                }

                requireActivity().hideSoftInputMethod(requireView().findViewById<EditText>(R.id.hand_code_manager_search_et))
            }
        }

        requireView().findViewById<EditText>(R.id.hand_code_manager_search_et).onSearch { }

        // Each text change cancels any assignment still pending from the last change. The new
        // assignment goes through the searchText setter and so reruns the filter.
        var searchJob: Job? = null

        requireView().findViewById<EditText>(R.id.hand_code_manager_search_et).doOnTextChanged { text, _, _, _ ->
            searchJob?.cancel()
            searchJob = lifecycleScope.launch {
                searchText = text?.toString()
            }
        }

        // Each cell shows the card's code. Taps are passed on to handleItemClick.
        adapter = adapterCreate(R.layout.item_hand, emptyList<HandCardInfo>()) {
            onHasItem { item ->
                setText(R.id.item_hand_no, item.code)
            }

            onItemClick { handleItemClick(this) }
        }.withRecyclerView(withGrid(requireView().findViewById<RecyclerViewAtViewPager2>(R.id.hand_rv), 3))

        // Items are matched by id. An item counts as unchanged only if it is equal and the colour
        // mode has not moved.
        adapter.setDiffCallback(object : DiffUtil.ItemCallback<HandCardInfo>() {
            override fun areItemsTheSame(oldItem: HandCardInfo, newItem: HandCardInfo): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: HandCardInfo, newItem: HandCardInfo): Boolean =
                oldItem == newItem && newDeepColorMode == isDeepColorMode
        })

        // notifyDataSetChanged rebinds every cell in the new mode. Collection stops when the
        // view's lifecycle ends.
        subject.onEach {
            newDeepColorMode = it
            isDeepColorMode = it
            adapter.notifyDataSetChanged()
        }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // An empty cache triggers a load. Otherwise the cached list is filtered at once, with no
        // network call.
        if (HandCardRepository.shared().originDataList.isEmpty()) {
            HandCardRepository.shared().loadData()
        } else {
            handleData(HandCardRepository.shared().originDataList)
        }

        // Every list delivered here replaces originData and reruns the filter.
        HandCardRepository.shared().subscribe(viewLifecycleOwner.lifecycleScope, requireView().findViewById<RecyclerViewAtViewPager2>(R.id.hand_rv)) { _, data ->
            handleData(data)
        }

        // A pull reloads both the totals and the cards. The spinner is turned off at the end of
        // the next handleData pass.
        requireView().findViewById<SwipeRefreshLayout>(R.id.hand_manger_refresh).setOnRefreshListener {
            loadInfo()

            HandCardRepository.shared().loadData()
        }

        // status starts as null, so the placeholder label shows until something is picked.
        requireView().findViewById<TextView>(R.id.room_manager_tab_hand_status).text = HAND_STATUS.find { it.first == status }?.second ?: "状态"

        requireView().findViewById<TextView>(R.id.room_manager_tab_hand_status).onClick() {
            // The picked label is mapped back to the Int of its first matching pair. If no pair
            // matches, status becomes null.
            this@HandCodeManagerFragment.pickerList("状态", HAND_STATUS.map { it.second }, it.text.toString()) { selected ->
                status = HAND_STATUS.find { it.second == selected }?.first
                requireView().findViewById<TextView>(R.id.room_manager_tab_hand_status).text = HAND_STATUS.find { it.first == status }?.second ?: "状态"
            }
        }

        // The area and type labels get their click handlers only once this request responds.
        // Before that, tapping them does nothing set up here.
        netClient.handCardBasic()
            .sub { res ->
                requireView().findViewById<TextView>(R.id.room_manager_tab_hand_area).text = this@HandCodeManagerFragment.area?.areaName ?: "区域"

                requireView().findViewById<TextView>(R.id.room_manager_tab_hand_area).onClick {
                    // The option list is read from the response each time the label is tapped.
                    // Null area names are shown as empty strings, and if names repeat, the first
                    // match wins.
                    val areaList = res.retData?.areaList.orEmpty()
                    pickerList("区域", areaList.map { it.areaName.orEmpty() }, it.text.toString()) { selected ->
                        area = areaList.find { it.areaName == selected }
                        requireView().findViewById<TextView>(R.id.room_manager_tab_hand_area).text = area?.areaName ?: "区域"
                    }
                }

                requireView().findViewById<TextView>(R.id.room_manager_tab_hand_type).text = this@HandCodeManagerFragment.type?.name ?: "类型"

                requireView().findViewById<TextView>(R.id.room_manager_tab_hand_type).onClick {
                    // Type lookup works the same way as area lookup: null names are shown as
                    // blank, and the first type with the chosen name is used.
                    val typeList = res.retData?.cardTypeList.orEmpty()
                    pickerList("类型", typeList.map { it.name.orEmpty() }, it.text.toString()) { selected ->
                        type = typeList.find { it.name == selected }
                        requireView().findViewById<TextView>(R.id.room_manager_tab_hand_type).text = type?.name ?: "类型"
                    }
                }
            }
    }

    /**
     * A null data argument means "refilter what is already held". A non-null list replaces
     * originData first.
     */
    private fun handleData(data: List<HandCardInfo>? = null) {
        lifecycleScope.launch(dispatcher) {
            // This is computed before originData is replaced. For example, the first delivery of
            // 20 cards finds originData empty, so it goes to setList. A later filter change finds
            // 20 held and goes through the diff. An empty delivery leaves the next pass treated as
            // initial again.
            var isInit = originData.isEmpty()

            if (data != null) {
                originData.clear()
                originData.addAll(data)
            }

            // Newest-first by handCardId. A null or 全部 filter (status 0) or an empty search lets
            // every card through.
            // The search is a case-sensitive substring match, so a card with a null handCardNo
            // drops out while text is entered.
            originData.asSequence()
                .sortedByDescending { it.id }
                .filter(HandCodeAreaFilter(this@HandCodeManagerFragment))
                .filter(HandCodeTypeFilter(this@HandCodeManagerFragment))
                .filter(HandCodeStatusFilter(this@HandCodeManagerFragment))
                .filter { searchText.isNullOrEmpty() || it.code?.contains(searchText.orEmpty()) == true }
                .toMutableList()
                .let {
                    dataList.clear()
                    dataList.addAll(it)
                }
            val shown = dataList.toMutableList()

            // If there is no view at this moment, the UI update is skipped, though dataList has
            // already been refilled.
            viewLifecycleOwnerLiveData.value?.lifecycleScope
                ?.launch(Dispatchers.Main) {
                    if (isInit) {
                        // The adapter gets a copy taken on the background thread because dataList
                        // is cleared and refilled there by later passes.
                        adapter.setList(shown)
                    } else {
                        // The adapter diffs the copy against its current list with the callback
                        // set in onViewCreated and updates only the rows that changed.
                        adapter.setDiffNewData(shown)
                    }
                    // This runs after every pass, including filter and search changes, not just
                    // after a pull to refresh.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.hand_manger_refresh).isRefreshing = false
                }
        }
    }
}
