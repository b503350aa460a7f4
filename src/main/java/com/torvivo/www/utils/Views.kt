/*
 * Extension helpers for Android views: click handling turned into coroutine flows, Glide image
 * loading, soft keyboard control, unit conversion, tab, pager and banner wiring, selection toggles
 * and text-change flows. The click helpers wrap the view's listener in a callbackFlow. They run
 * the caller's block on the main dispatcher followed by a delay, and launch collection in a
 * lifecycle scope, or wait for attach to find one. toggleSelectClick and the viewSelectSingle
 * helpers build on onClick, so they share its listener and pause. The plain-function forms at the
 * end only forward to the extension versions.
 */
package com.torvivo.www.utils

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.util.Linkify
import android.util.Size
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.doOnAttach
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.torvivo.www.R
import com.torvivo.www.dm
import com.torvivo.www.ui.base.BaseActivity
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.CircleIndicator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

/**
 * A handler bound to the main looper, so posting to it runs work on the UI thread from any thread.
 */
val uiHandler: Handler = Handler(Looper.getMainLooper())
/**
 * Null when neither the view nor any ancestor has a lifecycle owner set, as before the view is
 * attached to a tree that has one.
 */
inline val View.lifecycleScope: LifecycleCoroutineScope?
    get() = this.findViewTreeLifecycleOwner()?.lifecycleScope

/**
 * Runs block only when a lifecycle scope is found, and returns that scope or null either way, so
 * callers can chain or check the result.
 */
inline fun View.lifecycleScope(block:(LifecycleCoroutineScope)->Unit): LifecycleCoroutineScope? {
    val scope=this.findViewTreeLifecycleOwner()?.lifecycleScope
    if (scope!=null){
        block(scope)
    }
    return scope
}
/**
 * 异步执行当前方法
 */
fun <T> Flow<T>.launchIn(scope:CoroutineScope?): Job? {
    // With a null scope no job starts and null is returned; otherwise collection starts on
    // Dispatchers.IO, while operators placed before a flowOn still run on that flowOn's
    // dispatcher.
    return scope?.launch(Dispatchers.IO) {
        this@launchIn.collect()
    }
}

/**
 * 点击事件
 * @param pressTime Long 点击间隔限制，单位毫秒
 */
inline fun <T : View> T.onClick(pressTime: Long=250L,crossinline back: (T) -> Unit):T {
    // Calling this again on the same view replaces its listener. awaitClose keeps the flow open
    // until the launched job is cancelled. Without a lifecycle owner, for example before the view
    // is attached, it waits for attach and uses the owner then, and GlobalScope only if there is none.
    callbackFlow<T> {
        // The listener is set only when the flow is collected, i.e. once the launch below starts.
        this@onClick.setOnClickListener {
            // trySendBlocking hands each click from the listener callback into the flow's channel.
            trySendBlocking(this@onClick)
        }
        awaitClose()
    }
        .dropIfBusy(true)
        .onEach {
            // back runs on the main dispatcher because of the flowOn below, and the delay after it
            // holds this element's processing for pressTime milliseconds, 250 by default.
            back(this@onClick)
            delay(pressTime)
        }
        .flowOn(Dispatchers.Main)
        .let { clicks ->
            val owned = lifecycleScope
            // The returned Job is not kept, so collection ends only when the chosen scope is
            // cancelled.
            if (owned != null) clicks.launchIn(owned)
            else doOnAttach { clicks.launchIn(it.lifecycleScope ?: GlobalScope) }
        }
    // Returns the same view so calls can be chained.
    return this
}

/**
 * 点击事件
 * @param times Int 点击几次才触发
 */
inline fun <T : View> T.onClick(times: Int,crossinline block: (T) -> Unit){
    // The counter lives in this one listener's closure, so each call keeps its own count. With
    // times = 3, the first click moves 1 to 2 and the second 2 to 3; the third finds 3 >= 3, runs
    // block and resets to 1. With times of 1 or less, every click runs block.
    var currentTime = 1
    this.onClick {
        if(currentTime >= times) {
            block(it)
            currentTime = 1
        } else {
            currentTime++
        }
    }
}

/**
 * Each view gets the default 250 ms onClick and passes itself to click.
 */
fun setClick(views:Array<View>, click:((v:View)->Unit)) {
    views.forEach {
        it.onClick { click.invoke(it) }
    }
}
/**
 * The scope is chosen in this order: the explicit scope, then the view's lifecycle scope, then
 * the lifecycle scope found once the view is attached, then GlobalScope.
 */
inline fun <T : View> T.onClickSingle(scope:LifecycleCoroutineScope?=null,pressTime: Long=500L,crossinline back: (T) -> Unit):T {
    // Same pipeline as onClick but with a 500 ms default pause, and back receives the emitted
    // element, which is this view.
    callbackFlow<T> {
        this@onClickSingle.setOnClickListener { trySendBlocking(this@onClickSingle) }
        awaitClose()
    }
        .dropIfBusy(true)
        .onEach {
            back(it)
            delay(pressTime)
        }
        .flowOn(Dispatchers.Main)
        .let { clicks ->
            val owned = scope ?: lifecycleScope
            if (owned != null) clicks.launchIn(owned)
            else doOnAttach { clicks.launchIn(it.lifecycleScope ?: GlobalScope) }
        }
    // Returns the same view so calls can be chained.
    return this
}

/**
 * 长按事件
 */
inline fun <T : View> T.onClickLong(crossinline back: (T) -> Boolean):T {
    // back's result becomes the listener's result; returning true consumes the long press, so no
    // ordinary click follows it.
    this.setOnLongClickListener {
        back(this@onClickLong)
    }
    return this
}

// A list row's image from url, with the placeholder until it loads.
fun EasyHolder<*>.setImageUrl(id: Int, url: String?, placeholder: Int? = null) = apply { getView<ImageView>(id).loadUrl(url, placeholder) }

/**
 * A null url becomes an empty string before Glide loads it, and the placeholder resource is
 * applied only when integer is non-null.
 */
fun ImageView.loadUrl(url: String?, integer: Int? = null, size: Size? = null){
    Glide.with(this.context).load(url?:"").apply {
        integer?.let {
            placeholder(it)
        }
    }.into(this)
}

/**
 * A null bitmap leaves the view's current image as it is.
 */
fun ImageView.loadUrl(bitmap: Bitmap?){
    bitmap?.let {
        Glide.with(this.context).load(it).into(this)
    }
}

/**
 * Looked up from the context on every access; the cast assumes the system service is an
 * InputMethodManager.
 */
val Context.imm: InputMethodManager get() = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/**
 * Uses the view's window token, so the view must be in the window that shows the keyboard.
 */
fun FragmentActivity.hideSoftInputMethod(view: View) = imm.hideSoftInputFromWindow(view.windowToken, 0)

fun FragmentActivity.hideParentSoftKeyboard(view: View){
    // Hides the keyboard on press and on every move over the view; returning false leaves the
    // event unconsumed, so the view's own touch handling still runs.
    view.setOnTouchListener { view,event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN->{
                hideSoftKeyboard(view)
            }
            MotionEvent.ACTION_MOVE->{
                hideSoftKeyboard(view)
            }
        }
        false
    }
}

/**
 * HIDE_NOT_ALWAYS keeps the keyboard open when it was shown with SHOW_FORCED.
 */
fun FragmentActivity.hideSoftKeyboard(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(
        view.windowToken,
        InputMethodManager.HIDE_NOT_ALWAYS
    )
}

/**
 * Returns what showSoftInput reports; a flag of 0 is a plain request.
 */
fun FragmentActivity.showSoftInputMethod(view: View, flag: Int = 0): Boolean = imm.showSoftInput(view,flag)

val Float.dp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, dm).toInt()

val Int.dp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), dm).toInt()

val Float.sp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, dm)

val Int.sp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(), dm)

val Float.px: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this, dm).toInt()

val Int.px: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this.toFloat(), dm).toInt()

val Int?.floatValue: Float
    get() = this?.let { runCatching { this.toFloat() }.getOrNull() }?: 0f

val Double?.floatValue: Float
    get() = this?.let { runCatching { this.toFloat() }.getOrNull() }?: 0f



/**
 * Each call registers another callback, and earlier ones stay active.
 */
fun ViewPager2.setOnPageChange(back: (position: Int) -> Unit) {
    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            findViewTreeLifecycleOwner()?.lifecycle
            back(position)
        }
    })
}

/**
 * Adapter over image url strings; each page inflates item_banner, sized to fill the parent, and
 * loads its url through loadUrl.
 */
fun adapterBanner(img: List<String>): BannerAdapter<String, BannerImageHolderFilter> {
    return object : BannerAdapter<String, BannerImageHolderFilter>(img) {
        override fun onBindView(
            holder: BannerImageHolderFilter,
            data: String,
            position: Int,
            size: Int
        ) {
            holder.imageView.loadUrl(data)
        }

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolderFilter {
            return parent.context.run {
                // Inflated without a parent, so the layout params are set by hand; -1 is
                // MATCH_PARENT in both directions.
                val view = LayoutInflater.from(this).inflate(R.layout.item_banner, null)
                    .apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }
                    .run { BannerImageHolderFilter(this) }
                view
            }
        }
    }
}

fun BannerAdapter<String,*>.withBanner(fragment: Fragment, banner: Banner<*,*>) {
    // Ties the banner to the fragment's lifecycle, sets this adapter and uses a circle indicator
    // built from the fragment's activity.
    banner.addBannerLifecycleObserver(fragment).setAdapter(this).indicator =
        CircleIndicator(fragment.activity)
}

fun TabLayout.withViewPager(vp: ViewPager2, tabs: Array<String>, size: Int=14.dp) =
    TabLayoutMediator(this, vp) { tab, position ->
        tab.run {
            // Positions past the end of tabs get empty text, so the pager may have more pages than
            // titles.
            text = if (position in tabs.indices) tabs[position] else ""
        }
    }.attach()

fun TabLayout.withViewPager(vp: ViewPager2, vararg tabs: Pair<Int, String?>) = TabLayoutMediator(this, vp) {
    tab, position ->
    tab.run {
        // A position without a pair keeps the tab as created; a pair sets the text from its second
        // value and the icon resource from its first.
        tabs.getOrNull(position)?.let {
            text = it.second
            setIcon(it.first)
        }
    }
}.attach()

fun RecyclerView.paddingVertical(padding: Int) {
    // clipToPadding false lets items scroll into the padded area; padding is given in dp and
    // converted for both top and bottom.
    clipToPadding = false
    setPadding(0, padding.dp, 0, padding.dp)
}

fun View.setBgColor(color:Int){
    // color is a color resource id, not a color value; it is resolved through resources.
    this.setBackgroundColor(this.resources.getColor(color))
}

fun ViewGroup.fixFromScroll(){
    // Every action except ACTION_UP asks ancestors not to intercept, so an enclosing scroller does
    // not take the gesture, and UP lifts that request; returning false keeps normal handling.
    this.setOnTouchListener { view, event ->
        this@fixFromScroll.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP)
        false
    }
}

fun TabLayout.onTabSelected(block:(TabLayout.Tab)->Unit){
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Only selection is forwarded; a null tab is ignored, and unselect and reselect do
            // nothing.
            tab?.let { block(it) }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

    })
}

fun View.toggleVisible(){
    // Toggles between VISIBLE and GONE, since setting isVisible to false sets GONE.
    isVisible = !isVisible
}

inline fun <T:View> T.toggleSelectClick(crossinline block:(Boolean)->Unit = {}):T{
    // Goes through onClick, so it shares that 250 ms pause and scope; block receives the new
    // selected state.
    return this.onClick {
        it.isSelected = !it.isSelected
        block(it.isSelected)
    }
}

fun View.toggleSelect(){
    isSelected = !isSelected
}

fun EditText.onSearch(block: (String) -> Unit) {
    // Returns true for every editor action, so actions other than search are consumed too, without
    // calling block.
    setOnEditorActionListener { view, i, keyEvent ->
        if (i== EditorInfo.IME_ACTION_SEARCH){
            block(view.text.toString())
        }
        true
    }
}

fun Animation.onEnd(block: (Animation) -> Unit){
    this.setAnimationListener(object : Animation.AnimationListener{
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            // Passes the animation this was set on rather than the nullable argument, so block
            // never receives null.
            block(this@onEnd)
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

    })
}

fun ImageView.tint(tint: Int) {
    // One color applies to every state of the drawable.
    imageTintList = ColorStateList.valueOf(tint)
}

fun TextView.tint(tint: Int) {
    // Tints the compound drawables, not the text.
    compoundDrawableTintList = ColorStateList.valueOf(tint)
}


/**
 * Clicking any view clears selection on all of them, selects the clicked one and reports its
 * index, like a radio group.
 */
inline fun viewSelectSingle(vararg view: View,crossinline block: (Int)->Unit = {})=view.forEachIndexed { index, v1 ->
    v1.onClick {
        view.forEach { it.isSelected = false }
        it.isSelected = true
        block(index)
    }
}

// called on an array of views
@JvmName("viewSelectSingleArray") inline fun Array<out View>.viewSelectSingle(crossinline block: (Int) -> Unit = {}) = viewSelectSingle(*this, block = block)

/**
 * As above, but block also receives the clicked view.
 */
inline fun <T:View> viewSelectSingle1(view:Array<T>,crossinline block: (T,Int)->Unit = { _, _ -> }) = view.forEachIndexed { index, v1 ->
    v1.onClick {v2->
        view.forEach {v3-> v3.isSelected=false }
        v2.isSelected = true
        block(v2,index)
    }
}



/**
 * Selection is not changed directly: block receives a function that clears all and selects the
 * clicked view, so selection moves only if block calls it.
 */
inline fun <T:View> viewSelectSingle2(view:Array<T>, crossinline block: (T, Int, () -> Unit)->Unit = { _, _, _ -> }) = view.forEachIndexed { index, v1 ->
    v1.onClick {
        block(it, index) {
            view.forEach { v3 ->
                v3.isSelected = false
            }
            it.isSelected = true
        }
    }
}


fun EditText.pwdShow(){
    // Masks the text as a password.
    transformationMethod=PasswordTransformationMethod.getInstance()
}

fun EditText.pwdHide(){
    // HideReturnsTransformationMethod only hides line breaks, so the text shows unmasked.
    transformationMethod=HideReturnsTransformationMethod.getInstance()
}

fun TextView.highLightLink(){
    // Only web URLs are linked; LinkMovementMethod makes those spans respond to taps.
    autoLinkMask= Linkify.WEB_URLS
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * The span is drawn in color_primary without an underline and passes the tapped widget to block.
 */
inline fun BaseActivity.spanClick(crossinline block:(View)->Unit) = object : ClickableSpan() {
    override fun onClick(widget: View) {
        block(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = this@spanClick.resources.getColor(R.color.color_primary)
        ds.isUnderlineText = false
    }
}

fun RecyclerView.onScroll(block:(Int)->Unit){
    addOnScrollListener(object :RecyclerView.OnScrollListener(){
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Reports scroll state changes, not offsets.
            block(newState)
        }

    })
}


fun RecyclerView.keepPosition(init:Pair<Int,Int>,block:(Pair<Int,Int>)->Unit):RecyclerView{
    (this.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(init.first,init.second)
    this.addOnScrollListener(object :RecyclerView.OnScrollListener(){
        // After each scroll, this reports the first attached child's adapter position and its top
        // offset, for example Pair(12, -40) when item 12 sits 40 px above the top; passing that
        // pair back later as init restores the same spot.
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(rv, dx, dy)
            rv.layoutManager?.getChildAt(0)?.let {
                block(
                    Pair(
                        rv.layoutManager?.getPosition(it)?:0,rv.layoutManager?.getChildAt(0)?.top?:0
                )

                )
            }
        }
    })
    return this
}

/**
 * Each collection adds its own watcher, and awaitClose removes it when the collector is cancelled;
 * trySend does not suspend, and a failed send is ignored.
 */
val EditText.changeFlow: Flow<String> get() = callbackFlow {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            trySend(s?.toString().orEmpty())
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }
    this@changeFlow.addTextChangedListener(watcher)
    awaitClose {
        this@changeFlow.removeTextChangedListener(watcher)
    }
}

inline fun EditText.onChange(crossinline block: (String) -> Unit): Job? {
    // No scope means no collection, and null is returned. debounce(300) passes only text that
    // stays unchanged for 300 ms, so quickly typing "a", "ab", "abc" yields only "abc".
    return lifecycleScope?.launch {
        changeFlow.debounce(300).collectLatest {
            block(it)
        }
    }
}

inline fun <T:View> Fragment.getView(view: View, resId:Int):T{
    // Throws IllegalStateException when no view under view has resId.
    return view.findViewById<View>(resId) as? T ?: throw IllegalStateException("No view found with id $resId")
}

fun Fragment.setText(view: View, resId:Int,txt:String?){
    // A missing view is skipped, and null text becomes empty.
    view.findViewById<TextView>(resId)?.text= txt.orEmpty()
}

fun Fragment.setSelected(view: View, resId:Int,selected:Boolean){
    view.findViewById<View>(resId)?.isSelected = selected
}

inline fun <T:View> Activity.getView(view: View, resId:Int):T{
    return view.findViewById<View>(resId) as? T ?: throw IllegalStateException("No view found with id $resId")
}

fun Activity.setText(view: View, resId:Int,txt:String?){
    view.findViewById<TextView>(resId)?.text= txt.orEmpty()
}

fun Activity.setSelected(view: View, resId:Int,selected:Boolean){
    view.findViewById<View>(resId)?.isSelected = selected
}

inline fun TextView.applyWithDisabledTextWatcher(textWatcher: TextWatcher, block:(TextView)->Unit) {
    // The watcher is detached while block runs, so block's own edits do not trigger it, and then
    // it is added back; if block throws, the watcher stays removed.
    removeTextChangedListener(textWatcher)
    block(this)
    addTextChangedListener(textWatcher)
}

// Call forms: x.getX(), getX(x) and the property form, for callers written that way.
@JvmName("dpOfFloat") fun Float.getDp() = dp
@JvmName("dpOfInt") fun Int.getDp() = dp
@JvmName("dpOf") fun getDp(x: Float) = x.dp
@JvmName("dpOf") fun getDp(x: Int) = x.dp
@JvmName("changeFlowOfEditText") fun EditText.getChangeFlow() = changeFlow
@JvmName("changeFlowOf") fun getChangeFlow(x: EditText) = x.changeFlow
/**
 * Plain-function forms that take the activity first and forward to the extensions above.
 */
@JvmName("hideSoftInputMethodForm1") fun hideSoftInputMethod(a: FragmentActivity, view: View) = a.hideSoftInputMethod(view)
@JvmName("hideParentSoftKeyboardForm2") fun hideParentSoftKeyboard(a: FragmentActivity, view: View) = a.hideParentSoftKeyboard(view)
@JvmName("spanClickForm") fun spanClick(activity: BaseActivity, block: (View) -> Unit) = activity.spanClick(block)
