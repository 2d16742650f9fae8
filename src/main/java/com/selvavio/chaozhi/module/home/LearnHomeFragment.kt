/*
 * Shows the signed-in user's purchased products and the selected one's study card. refreshProducts
 * fetches the list on resume and whenever the fragment is shown again. setProducts caches it, and
 * setCourseProducts picks the product matching the session productId. selectProduct then binds
 * that product into the shared ServiceViewModel, with its course list, live list and monthly exam.
 * Every button first passes through showProtocolIfNeeded, which blocks the action while the
 * product's agreement is unconfirmed. The three lists share ItemAdapter, whose rows get their
 * models from createItemModel by item type, and course and live rows open a player through
 * playLearnCourse.
 */
package com.selvavio.chaozhi.module.home

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvavio.chaozhi.R
import com.selvavio.chaozhi.binding.HomeBinding
import com.selvavio.chaozhi.data.HomeDataCache
import com.selvavio.chaozhi.util.IdCardUtils
import com.selvavio.chaozhi.api.bean.PurchProduct
import com.selvavio.chaozhi.module.datalibrary.DocActivity
import com.selvavio.chaozhi.module.home.item.CounterViewModel
import com.selvavio.chaozhi.module.home.item.ServiceViewModel
import com.selvavio.chaozhi.module.home.item.ToggleViewModel
import com.selvavio.chaozhi.module.web.WebActivity
import com.selvavio.chaozhi.repository.ApiRepository
import com.selvavio.chaozhi.repository.UserSession
import com.selvavio.chaozhi.widget.TextDrawable
import com.selvavio.chaozhi.widget.dialog.CircleProgressDialog
import com.selvavio.chaozhi.widget.dialog.ExamDialog
import com.selvavio.chaozhi.widget.dialog.ProtocolDialog
import com.draroro.base.BaseAdapter
import com.draroro.base.BaseBindingFragment
import com.draroro.base.BaseViewHolder
import com.draroro.base.ItemModel
import com.draroro.util.AppUtils
import com.zalrerex.cloudlive.core.play.live.normal.activity.LiveNativeActivity
import com.zalrerex.cloudlive.core.play.playback.activity.PlaybackNativeActivity
import io.reactivex.disposables.Disposable

open class LearnHomeFragment : BaseBindingFragment<HomeBinding>() {

    /**
     * Created with each view in onViewCreated, created again on demand by showProtocolIfNeeded,
     * and dismissed in onDestroyView.
     */
    private var protocolDialog: ProtocolDialog? = null

    /**
     * Created in onViewCreated. playLearnCourse asks it for saved progress, and a null helper
     * counts as no progress.
     */
    private var progressHelper: HomeDataCache? = null

    // 保存当前选中的月考信息
    private var examMonth: PurchProduct.NewestInfoBean.ExamMonthBean? = null

    override fun getLayoutId(): Int {
        return R.layout.home
    }

    /**
     * 0 until initData reads the session value.
     */
    protected var productId = 0
    /**
     * The product on the card. It is null until the first selectProduct, which lets every button
     * through unchecked.
     */
    private var product: PurchProduct? = null
    /**
     * The selected product's record id (course.id), as opposed to productId, which holds
     * product_id.
     */
    private var productRecordId = 0

    override fun initData() {
        // Seeds the selection; setCourseProducts later matches it against each product_id.
        productId = UserSession.getInstance().productId
    }

    /**
     * Lazy, so initView's listeners and the bind methods share one instance, created on first use.
     */
    protected val viewModel: ServiceViewModel by lazy {
        ServiceViewModel()
    }

    /**
     * The listeners read product, productId and productRecordId when tapped, so they follow the
     * current selection without being set again.
     */
    override fun initView() {
        // When products are loaded, this sets the refreshing flag and fetches them again;
        // bindProduct sets the flag back to false.
        viewModel.setRefreshClickListener { view ->
            if (products.isNotEmpty()) {
                viewModel.refreshing.set(true)
                refreshProducts()
            }
        }
        viewModel.setShareClickListener { view ->
            if (showProtocolIfNeeded(product)) return@setShareClickListener
            WebActivity.start(
                activity!!,
                getString(R.string.teaching_calendar),
                "#/hybrid/study/calendar/" + productRecordId
            )
        }
        viewModel.setBackClickListener { view ->
            if (showProtocolIfNeeded(product)) return@setBackClickListener
            WebActivity.start(
                activity!!,
                getString(R.string.teaching_videos),
                "#/hybrid/study/video/" + productId
            )
        }
        viewModel.setLiveClickListener { view ->
            if (showProtocolIfNeeded(product)) return@setLiveClickListener
            WebActivity.start(
                activity!!,
                getString(R.string.my_course),
                "#/hybrid/study/live/" + productId
            )
        }
        viewModel.setHelpClickListener { view ->
            if (showProtocolIfNeeded(product)) return@setHelpClickListener
            DocActivity.start(
                activity!!,
                getString(R.string.database),
                "#/hybrid/study/doc/" + productId
            )
        }
        viewModel.setSearchClickListener { view ->
            if (showProtocolIfNeeded(product)) return@setSearchClickListener
            WebActivity.start(
                activity!!,
                getString(R.string.study_report),
                "#/hybrid/study/report/" + productId
            )
        }
        viewModel.setCartClickListener { view ->
            if (showProtocolIfNeeded(product)) return@setCartClickListener
            WebActivity.start(
                activity!!,
                getString(R.string.courseware_bank),
                "#/hybrid/study/library/" + productId
            )
        }
        viewModel.setCallClickListener { view ->
            if (showProtocolIfNeeded(product)) return@setCallClickListener
            // Only status 1 opens the result page; other statuses do nothing here.
            examMonth?.let {
                if (it.status == 1) {
                    WebActivity.start(
                        activity!!,
                        "",
                        "#/hybrid/study/library/monthly/result/${productId}/${examMonth!!.id}"
                    )
                }
            }
        }

        viewModel.setMapClickListener { view ->
            if (showProtocolIfNeeded(product)) return@setMapClickListener
            // Status 1 asks for confirmation and reports before opening the answer page. Every
            // other status opens the answer page directly.
            examMonth?.let {
                if (it.status == 1) {
                    // A new dialog is made for each tap. Its confirm handler reports first and
                    // opens the answer page only after success.
                    val dialog = ExamDialog(context!!)
                    dialog.setExamListener(object : ExamDialog.ExamListener {
                        override fun onConfirm() {
                            showDialog(CircleProgressDialog::class.java)
                            // The dialog closes only on success, so after an error it stays open
                            // for another try.
                            val submitCall = ApiRepository.getInstance().reportWatchProgress(examMonth!!.id, productId)
                            submitCall.onSuccess { bean ->
                                closeLoading()
                                dialog.dismiss()
                                WebActivity.start(activity!!, "", "#/hybrid/study/library/monthly/answer/${productId}/${examMonth!!.id}")
                            }
                            submitCall.onError { e ->
                                closeLoading()
                                context?.let { AppUtils.showToast(it, e.message) }
                            }
                            // Registered with the fragment's disposables, like every other request
                            // here.
                            addDisposable(submitCall.subscribe())
                        }
                    })
                    dialog.show()
                } else {
                    WebActivity.start(
                        activity!!,
                        "",
                        "#/hybrid/study/library/monthly/answer/${productId}/${examMonth!!.id}"
                    )
                }
            }
        }

        viewModel.setChatClickListener { view ->
            if (showProtocolIfNeeded(product)) return@setChatClickListener
            WebActivity.start(
                activity!!,
                getString(R.string.monthly_exam),
                "#/hybrid/study/library/monthly/" + productId
            )
        }
        viewModel.setOpenClickListener { view ->
            if (showProtocolIfNeeded(product)) return@setOpenClickListener
            WebActivity.start(
                activity!!,
                getString(R.string.yearly_plan),
                "#/hybrid/study/timetable/" + productId
            )
        }
        // With no binding, the model is set up but not shown.
        binding?.setViewModel(viewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the dialog is closed; the field keeps it until the next onViewCreated replaces it.
        protocolDialog?.dismiss()
    }

    /**
     * Show/hide transactions do not call onResume, so products are refetched here when the
     * fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // isAdded filters out calls while the fragment is detached. Unhiding and onResume can both
        // fetch, one request each.
        if (isAdded && !isHidden) {
            refreshProducts()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshProducts()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs a context, so it is created with the view; before this, progressHelper is null.
        progressHelper = HomeDataCache(context!!)
        // The RecyclerViews are looked up through requireView, so this must run after the view
        // exists. The bind methods cast these adapters to BaseAdapter and rely on this having run
        // first.
        setupRecyclerViews()
        // Replaces any dialog left from an earlier view.
        protocolDialog = ProtocolDialog(context!!)
    }

    /**
     * Returns true when the agreement dialog is shown or already showing, and every caller then
     * drops its action. Returns false for a null product, so actions before the first load go
     * ahead unchecked. The dialog only appears while the fragment is added and visible, and only
     * when is_agreement_confirm is 0.
     */
    protected fun showProtocolIfNeeded(product: PurchProduct?): Boolean {
        product?.let { pro ->
            if (isAdded && !isHidden && pro.is_agreement_confirm == 0) {
                // Covers a call made before onViewCreated has built the dialog.
                if (protocolDialog == null) {
                    protocolDialog = ProtocolDialog(context!!)
                }
                // An open dialog is left as it is, so a second tap neither rebinds the listener
                // nor shows it twice.
                if (protocolDialog!!.isShowing) {
                    return true
                }
                // The dialog receives the record id (pro.id) and the product name; it hands an id
                // back in onReadAgree.
                protocolDialog!!.setProductId(pro.id)
                protocolDialog!!.setProductName(pro.product_name)
                protocolDialog!!.setProtocolListener(object : ProtocolDialog.PrototcolListner {
                    override fun onNotAgree() {
                        protocolDialog!!.dismiss()
                    }

                    override fun onProtocol(protocol: Int) {
                        // Opens the agreement text while the dialog stays up.
                        ProtocolActivity.start(activity!!, protocol)
                    }

                    override fun onReadAgree(productId: Int, name: String, idcard: String) {
                        // The checks run in order: name, then ID card present, then ID card
                        // format. The first failure shows a toast and leaves the dialog open.
                        if (TextUtils.isEmpty(name)) {
                            context?.let { AppUtils.showToast(it, "请输入姓名") }
                            return
                        }
                        if (TextUtils.isEmpty(idcard)) {
                            context?.let { AppUtils.showToast(it, "请输入身份证") }
                            return
                        }
                        if (!IdCardUtils.isValid(idcard)) {
                            context?.let { AppUtils.showToast(it, "身份证输入不正确") }
                            return
                        }
                        // The progress dialog is closed by both outcomes below.
                        showDialog(CircleProgressDialog::class.java)
                        val submitCall =
                            ApiRepository.getInstance().submitRealNameAuth(productId, name, idcard)
                        submitCall.onSuccess { bean ->
                            closeLoading()
                            protocolDialog!!.dismiss()
                            // Marks the shown product and every cached entry whose product_id
                            // equals the callback's productId. Later checks then stop reopening
                            // the dialog without waiting for a refetch.
                            pro.is_agreement_confirm = 1
                            for (p in products) {
                                if (p.product_id == productId) {
                                    p.is_agreement_confirm = 1
                                }
                            }
                        }
                        submitCall.onError { e ->
                            closeLoading()
                            // On failure the agreement dialog stays open and the flags stay 0, so
                            // the user can submit again.
                            context?.let { AppUtils.showToast(it, e.message) }
                        }
                        addDisposable(submitCall.subscribe())
                    }
                })
                // Shown last, after the product and the listener are set.
                protocolDialog!!.show()
                return true
            }
        }
        return false
    }

    protected fun bindExamMonth(examMonth: PurchProduct.NewestInfoBean.ExamMonthBean?) {
        if (examMonth != null) {
            // selected shows the exam part of the card.
            viewModel.selected.set(true)
            this.examMonth = examMonth

            viewModel.label.set(examMonth.name)
            viewModel.note.set(String.format("月考时间：%s年%s月", examMonth.year, examMonth.month))
            // A score of -1 means the monthly exam is not finished.
            if (examMonth.score == -1) {
                viewModel.message.set("我的成绩：还未完成")
            } else {
                viewModel.message.set(String.format("我的成绩：%s分", examMonth.score))
            }
            // The card's score field receives the exam status, the same value the call and map
            // buttons branch on.
            viewModel.score.set(examMonth.status)

        } else {
            // Clearing the stored exam makes both exam buttons do nothing until a product with an
            // exam is selected.
            this.examMonth = null
            viewModel.selected.set(false)
        }
    }

    protected fun bindCourseList(
        liveList: ArrayList<PurchProduct.NewestInfoBean.LearnCourseListBean>?
    ) {
        // A null or empty list hides the section and still sets an empty list, so no rows from the
        // previous product remain.
        viewModel.expanded.set(liveList != null && !liveList.isEmpty())
        // requireView throws when there is no view. These bind methods are reached only through
        // selectProduct, which needs the view as well.
        val adapter = requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .adapter
        (adapter as BaseAdapter).setData(if (liveList != null) liveList else ArrayList())
    }

    protected fun bindLiveList(liveList: ArrayList<PurchProduct.NewestInfoBean.LiveListBean>?) {
        // A null or empty list hides the section and still sets an empty list, so no rows from the
        // previous product remain.
        viewModel.visible.set(liveList != null && !liveList.isEmpty())
        val adapter = requireView().findViewById<RecyclerView>(R.id.recyclerViewLive)
            .adapter
        (adapter as BaseAdapter).setData(if (liveList != null) liveList else ArrayList())
    }

    /**
     * Open so a subclass can change the rows, but an override must keep a BaseAdapter on all three
     * ids, because the bind methods cast to it.
     */
    protected open fun setupRecyclerViews() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLive).adapter =
            ItemAdapter(R.layout.simple_live_item)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLive).layoutManager =
            LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
            ItemAdapter(R.layout.simple_course_item)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)

        // With nested scrolling off, these two lists move with their scrolling parent instead of
        // scrolling on their own.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLive).isNestedScrollingEnabled =
            false
        requireView().findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false

        // The product switcher: its rows are PurchProduct items, which createItemModel turns into
        // ToggleViewModel rows.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCourse).adapter =
            ItemAdapter(R.layout.simple_badge_item)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCourse).layoutManager =
            LinearLayoutManager(context)
    }

    /**
     * When signed out, nothing is fetched and the card keeps its last state.
     */
    open fun refreshProducts() {
        val isLoggedIn = UserSession.getInstance().isLoggedIn
        if (!isLoggedIn) {
            return
        }
        // The two arguments are passed as given. The result reaches setProducts only on success.
        val call = ApiRepository.getInstance().getPurchaseProducts(1, 1)
        call.onSuccess { purchProducts ->
            setProducts(purchProducts)
        }
        call.onError { e ->
            context?.let { AppUtils.showToast(it, e.message) }
        }
        addDisposable(call.subscribe())
    }

    /**
     * The cached product list, read by the refresh button and updated by the agreement callback.
     */
    protected val products: ArrayList<PurchProduct> = ArrayList()

    private fun setProducts(purchProducts: ArrayList<PurchProduct>?) {
        // A null or empty response leaves products, product and the bound lists as they were. Only
        // the loading flag and the caption change.
        if (purchProducts == null || purchProducts.size <= 0) {
            viewModel.loading.set(true)
            viewModel.caption.set("")
            return
        }
        viewModel.loading.set(false)
        // Copied into the cache, while the adapter receives the caller's list itself.
        products.clear()
        products.addAll(purchProducts)
        setCourseProducts(purchProducts)
    }

    open fun setCourseProducts(purchProducts: ArrayList<PurchProduct>) {
        // The switcher is filled before a product is picked; its checked marks are refreshed in
        // selectProduct.
        val adapter = requireView().findViewById<RecyclerView>(R.id.recyclerViewCourse).adapter
        (adapter as BaseAdapter).setData(purchProducts)
        var position = 0
        for (i in purchProducts.indices) {
            val course = purchProducts[i]
            if (productId == course.product_id) {
                // Example: productId 7 with product_ids 3, 7, 9 gives position 1.
                position = i
            }
        }
        // position stays 0 when no product_id matches productId, so the first product is chosen.
        // If several match, the last one wins. setProducts only calls this with a non-empty list,
        // so index 0 always exists.
        selectProduct(purchProducts[position])
    }

    // 核心：数据落位后，设置卡片显示，并把子 Adapter 的数据也喂进去
    private fun selectProduct(course: PurchProduct) {
        product = course
        // From here on productId is the shown product's product_id, used in the links and the
        // checked marks.
        productId = course.product_id

        // The calendar link uses this record id, while every other link uses product_id.
        productRecordId = course.id

        // Stored in the session so initData restores the same selection on the next creation.
        UserSession.getInstance().productId = productId

        val learning = course.newest_info

        // bindProduct also clears the refreshing flag that the refresh button set.
        bindProduct(course)
        bindCourseList(learning?.learn_course_list)
        bindLiveList(learning?.live_list)
        // A product without newest_info passes null to all three, which hides both lists and
        // clears the exam.
        bindExamMonth(learning?.exam_month)

        // Product rows compute checked from productId when bound. Rebinding after productId
        // changes moves the highlight to the new selection.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCourse).adapter?.notifyDataSetChanged()

        // Runs last, after the card and lists are bound. onResume and onHiddenChanged reselect on
        // every refresh, so an unconfirmed product brings the dialog back each time the page
        // returns.
        showProtocolIfNeeded(course)
    }

    private fun bindProduct(product: PurchProduct) {
        viewModel.refreshing.set(false)
        // footer carries the product image.
        viewModel.footer.set(product.product_img)
        viewModel.caption.set(product.product_name)
        viewModel.subCaption.set(product.product_sub_name)
        // term_status -1 or 2 disables the card; every other value enables it.
        viewModel.enabled.set(if (product.term_status == -1 || product.term_status == 2) false else true)
    }

    /**
     * Builds a live row's title with up to two tag images in front of the name.
     */
    private fun buildLiveTitle(item: PurchProduct.NewestInfoBean.LiveListBean): SpannableString {
        // On a 1080×1920 screen the tag height is 1920/44 = 43 px and the separator is 1080/22 =
        // 49 px.
        val height = resources.displayMetrics.heightPixels / 44
        val separator = resources.displayMetrics.widthPixels / 22
        // The tags are sized from the screen, not from the text size.
        var typeDrawable: TextDrawable? = null
        // Any type other than 1, 2 or 3 shows no type tag.
        if (item.type == 1) { // 必修
            typeDrawable = createTagDrawable(
                separator,
                height,
                getString(R.string.obligatory),
                Color.parseColor("#C31A1F")
            )
        } else if (item.type == 2) { // 选修
            typeDrawable = createTagDrawable(
                separator,
                height,
                getString(R.string.elective),
                Color.parseColor("#1989fa")
            )
        } else if (item.type == 3) { // 提升
            typeDrawable = createTagDrawable(
                separator,
                height,
                getString(R.string.promote),
                Color.parseColor("#ff976a")
            )
        }
        var scoreDrawable: TextDrawable? = null
        // A score of 0 or below shows no score tag.
        if (item.score > 0) {
            scoreDrawable = createTagDrawable(
                separator,
                height,
                item.score.toString() + "分",
                Color.parseColor("#C31A1F")
            )
        }
        // With no tag, the title is the plain name.
        var span = SpannableString(item.live_name)
        if (typeDrawable != null && scoreDrawable != null) {
            // Each ImageSpan replaces one space. Here the type tag covers index 0 and the score
            // tag covers index 2, and the other spaces leave gaps before and after the tags.
            span = SpannableString("    " + item.live_name)
            // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the span's start join the span, and
            // text inserted at its end stay outside it.
            span.setSpan(ImageSpan(typeDrawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            span.setSpan(ImageSpan(scoreDrawable), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return span
        } else if (typeDrawable != null) {
            // With a single tag only index 0 is replaced, and the remaining two spaces separate it
            // from the name.
            span = SpannableString("   " + item.live_name)
            span.setSpan(ImageSpan(typeDrawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return span
        } else if (scoreDrawable != null) {
            // With only a score, the score tag takes index 0 in the same three-space layout.
            span = SpannableString("   " + item.live_name)
            span.setSpan(ImageSpan(scoreDrawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return span
        }
        return span
    }

    /**
     * Builds one outlined tag: border and text in the tag color over a transparent fill, with
     * corners rounded by radius.
     */
    private fun createTagDrawable(
        separator: Int, height: Int, text: String, color: Int
    ): TextDrawable {
        // Text longer than three characters gets 2.2 separators, otherwise 2. With a 49 px
        // separator that is 107 px or 98 px.
        val width = if (text.length > 3) (separator * 2.2).toInt() else separator * 2
        // Without a context these fall back to raw pixel values: radius 8, border 1, line spacing
        // 0.
        val radius = context?.let { AppUtils.dpToPx(it, 8f) } ?: 8
        val builder = TextDrawable.builder()
            .beginConfig()
            .width(width)
            .height(height)
            .withBorder(context?.let { AppUtils.dpToPx(it, 1f) } ?: 1, color)
            .textColor(color)
            .fontSize((height * 0.65).toInt())
            .withLineSpacingExtra(context?.let { AppUtils.dpToPx(it, 3f) } ?: 0)
            .endConfig()
        // Example for the font size set above: a tag 43 px high gets a font of (43 × 0.65)
        // truncated, which is 27 px.
        val drawable = builder.buildRoundRect(
            text, ContextCompat.getColor(context!!, android.R.color.transparent), radius
        )
        // ImageSpan draws using the drawable's bounds, so they are set to its minimum size here.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        return drawable
    }

    /**
     * Inner class so rows inflate with the fragment's context; layoutId sets each list's row
     * layout.
     */
    inner class ItemAdapter(private val layoutId: Int) : BaseAdapter() {
        /**
         * Inflates the row with data binding from the fragment's context; every view type uses the
         * same layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val binding: ViewDataBinding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(context), layoutId, parent, false
            )
            // Passes the fragment so the holder can build row models through it.
            return ItemViewHolder(this@LearnHomeFragment, binding)
        }
    }

    /**
     * Row models are built through the fragment, so overriding createItemModel changes every list.
     */
    protected class ItemViewHolder(
        private val fragment: LearnHomeFragment,
        binding: ViewDataBinding
    ) : BaseViewHolder(binding) {
        override fun initXmlModel(item: Any?, position: Int): ItemModel {
            // Delegates to the fragment, with this holder's binding and the row position.
            return fragment.createItemModel(item, binding, position)
        }
    }

    /**
     * Builds the row model from the item's type. Subclasses can override it. Any other type gets a
     * plain ItemModel.
     */
    open fun createItemModel(item: Any?, binding: ViewDataBinding, position: Int): ItemModel {
        // Course row: the CounterViewModel fields take the item's image, name, live type, live
        // score and ut, in that order.
        if (item is PurchProduct.NewestInfoBean.LearnCourseListBean) {
            val model = CounterViewModel()
            model.title.set(item.img)
            model.subtitle.set(item.name)
            model.count.set(item.live_type)
            model.index.set(item.live_score)
            model.hint.set(item.ut)
            // false only for the last row of the course list.
            model.enabled.set(
                position !=
                        (requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseAdapter).itemCount - 1
            )
            model.setClickListener { view ->
                if (showProtocolIfNeeded(product)) return@setClickListener
                // Course rows pass their own type and flags. productId is read at tap time, so it
                // is the current selection.
                playLearnCourse(
                    item.type,
                    item.status,
                    item.live_id,
                    productId,
                    item.isAliyun,
                    item.isMt
                )
            }
            return model
        } else if (item is PurchProduct.NewestInfoBean.LiveListBean) {
            // Live row: it gets its own ServiceViewModel, separate from the fragment's card model.
            val model = ServiceViewModel()
            model.title.set(item.img)
            model.badgeCount.set(item.type)
            model.pageIndex.set(item.score)
            model.name.set(String.format("开始时间：%s", item.live_st))
            model.hint.set(String.format("主讲讲师：%s", item.teacher))
            model.progress.set(item.status)

            // 根据直播状态区分播放方式
            model.setOrderClickListener { view ->
                if (showProtocolIfNeeded(product)) return@setOrderClickListener
                // status 1 maps to type 3, which playLearnCourse opens on the live page. Any other
                // status maps to type 2 and opens the playback page. Live rows always take the
                // token path.
                val type = if (item.status == 1) 3 else 2
                playLearnCourse(type, item.status, item.live_id, productId, false, true)
            }

            model.richText.set(buildLiveTitle(item))
            return model
        } else if (item is PurchProduct) {
            val model = ToggleViewModel()
            model.text.set(item.product_name)
            // Example: with productId 7, only the row whose product_id is 7 is checked.
            model.checked.set(productId == item.product_id)
            // Switching products uses the cached data and makes no new request.
            model.setClickListener { view -> selectProduct(item) }
            return model
        }
        // Items of any other type get an empty model.
        return ItemModel()
    }

    /**
     * isMt 为 true 时先获取 token 再进入原生播放页，否则打开网页播放
     */
    private fun playLearnCourse(
        type: Int,
        status: Int,
        roomId: String,
        productId: Int,
        isAliyun: Boolean,
        isMt: Boolean
    ) {
        if (isMt) {
            // paused is true only when saved progress is above 0. A missing helper counts as 0.
            val paused = (progressHelper?.getProgress(roomId, productId) ?: 0) > 0
            val disposable: Disposable?
            if (type == 1) {
                // Type 1 asks for token kind 1 and always opens the playback page with the paused
                // flag.
                showDialog(CircleProgressDialog::class.java)
                val call = ApiRepository.getInstance().getLiveToken(1, roomId)
                call.onSuccess { liveBean ->
                    closeLoading()
                    PlaybackNativeActivity.start(
                        activity,
                        roomId,
                        liveBean.access_token,
                        productId,
                        type,
                        paused
                    )
                }
                call.onError { e ->
                    closeLoading()
                    context?.let { AppUtils.showToast(it, e.message) }
                }
                disposable = call.subscribe()
            } else {
                showDialog(CircleProgressDialog::class.java)
                // Every other type asks for token kind 2 and chooses the page once the token
                // arrives.
                val call = ApiRepository.getInstance().getLiveToken(2, roomId)
                call.onSuccess { liveBean ->
                    closeLoading()
                    // type 为 2 且 status 不为 1 时进入回放页，否则进入直播页
                    if (type == 2 && status != 1) {
                        // Example: a live row with status 0 maps to type 2 and lands here, while a
                        // course row of type 2 with status 1 goes to the live page.
                        PlaybackNativeActivity.start(
                            activity,
                            roomId,
                            liveBean.access_token,
                            productId,
                            type,
                            paused
                        )

                    } else {
                        // The live page receives no type and no paused flag.
                        LiveNativeActivity.start(
                            activity,
                            roomId,
                            liveBean.access_token,
                            productId
                        )
                    }
                }
                call.onError { e ->
                    closeLoading()
                    context?.let { AppUtils.showToast(it, e.message) }
                }
                disposable = call.subscribe()
            }
            // Both branches assign disposable before it is registered.
            addDisposable(disposable)
        } else {
            // Rows not marked isMt open the web player instead, and isAliyun plays no part in this
            // method.
            WebActivity.start(activity,
                "", "#/hybrid/study/video/play/" + productId + "/" + roomId + "/1")
        }
    }

    companion object {
        /**
         * The bundle is empty, and nothing in this class reads the arguments.
         */
        fun newInstance(): LearnHomeFragment {
            val fragment = LearnHomeFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
