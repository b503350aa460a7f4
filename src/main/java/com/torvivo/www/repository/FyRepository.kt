/*
 * Keeps the latest real-name, wallet, bank, arrival-type and inc info in state flows, each paired
 * with a load state. A load call fetches through the app's net client on the app scope and updates
 * its flow, so screens observe the flows rather than the calls. The repository is one lazily built
 * shared instance, and logout drops it so that the next shared() starts with empty state.
 */
package com.torvivo.www.repository

import com.torvivo.www.App
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.ArriveTypeModel
import com.torvivo.www.net.model.BankModel
import com.torvivo.www.net.model.FyDataState
import com.torvivo.www.net.model.RealNameResultModel
import com.torvivo.www.net.model.RetIncInfoModel
import com.torvivo.www.net.model.WalletModel
import com.torvivo.www.utils.appScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * 实名认证、钱包、银行卡、到账方式和进件信息的仓库
 */
class FyRepository {

    /**
     * Each flow starts as NONE with no data; the second half of the pair keeps the last good data
     * across later loads.
     */
    val realNameSubject = MutableStateFlow<Pair<FyDataState, RealNameResultModel?>>(FyDataState.NONE to null)
    val walletSubject = MutableStateFlow<Pair<FyDataState, WalletModel?>>(FyDataState.NONE to null)
    val bankSubject = MutableStateFlow<Pair<FyDataState, List<BankModel>?>>(FyDataState.NONE to null)
    val arriveSubject = MutableStateFlow<Pair<FyDataState, List<ArriveTypeModel>?>>(FyDataState.NONE to null)
    val incSubject = MutableStateFlow<Pair<FyDataState, RetIncInfoModel?>>(FyDataState.NONE to null)

    val walletInfo: WalletModel? get() = walletSubject.value.second

    fun getIncInfo(): RetIncInfoModel? = incSubject.value.second

    fun getRealNameResult(): RealNameResultModel? = realNameSubject.value.second

    fun loadRealNameState() = load(realNameSubject) { it.isRealName() }

    fun loadWallet() = load(walletSubject) { it.walletInfo() }

    fun loadBankList() = load(bankSubject) { it.bankList() }

    fun loadArriveTypeList() = load(arriveSubject) { it.getArriveList() }

    fun loadIncInfo() = load(incSubject) { it.getIncInfo() }

    // Emits LOADING, then SUCCESS with the data or FAILED keeping the last data.
    private fun <T> load(
        subject: MutableStateFlow<Pair<FyDataState, T?>>,
        call: (com.torvivo.www.net.NetClient) -> Flow<ResModel<T>>
    ) {
        // Without the app instance nothing is launched, and the flow keeps its current state.
        val client = App.instance?.netClient ?: return
        call(client)
            .onStart { subject.value = FyDataState.LOADING to subject.value.second }
            .onEach {
                // Example: wallet holds SUCCESS with data W; a reload first shows LOADING with W,
                // and a failed response then leaves FAILED with W.
                subject.value = if (it.isSuccess()) FyDataState.SUCCESS to it.retData
                else FyDataState.FAILED to subject.value.second
            }
            .catch { subject.value = FyDataState.FAILED to subject.value.second }
            .launchIn(appScope)
    }

    fun logout() {
        // Flows collected from the old instance stay alive, but loads made through shared() no
        // longer reach them.
        shared = null
    }

    companion object {
        @Volatile
        private var shared: FyRepository? = null

        @JvmStatic
        fun shared(): FyRepository {
            // Double-checked locking on the volatile field means concurrent first calls build only
            // one instance.
            return shared ?: synchronized(this) {
                shared ?: FyRepository().also { shared = it }
            }
        }
    }
}
