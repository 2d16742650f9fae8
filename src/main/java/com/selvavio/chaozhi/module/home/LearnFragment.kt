/*
 * Shows the signed-in user's purchased products and, for the selected one, its course list, live
 * list and monthly exam, and sends feature taps to hybrid web pages, the document screen or the
 * native live and playback players. Products are fetched on resume and on unhide. showProducts
 * caches them, setupProductList picks the one matching the remembered productId, and bindProduct
 * pushes its fields into the shared LiveItemViewModel and the RecyclerView adapters. Most tap
 * handlers first call checkAgreement, which opens ProtocolDialog and blocks the action while the
 * product's agreement is unconfirmed. initRecyclerViews, called from onViewCreated, installs the
 * adapters that the bind methods later cast and fill.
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
import com.selvavio.chaozhi.ViewIds
import com.selvavio.chaozhi.api.bean.PurchProduct
import com.selvavio.chaozhi.data.ApiRepository
import com.selvavio.chaozhi.data.SessionStore
import com.selvavio.chaozhi.binding.FragmentLearnBinding as LearnBinding
import com.selvavio.chaozhi.db.PlaybackDao
import com.selvavio.chaozhi.util.IdCardValidator
import com.selvavio.chaozhi.module.datalibrary.DocActivity
import com.selvavio.chaozhi.module.home.viewmodel.CourseItemViewModel
import com.selvavio.chaozhi.module.home.viewmodel.LiveItemViewModel
import com.selvavio.chaozhi.module.home.viewmodel.ProductItemViewModel
import com.selvavio.chaozhi.module.web.WebActivity
import com.selvavio.chaozhi.widget.TextDrawable
import com.selvavio.chaozhi.widget.dialog.CircleProgressDialog
import com.selvavio.chaozhi.widget.dialog.ExamDialog
import com.selvavio.chaozhi.widget.dialog.ProtocolDialog
import com.draroro.base.BaseAdapter as BaseBindingAdapter
import com.draroro.base.BaseViewHolder as BaseBindingViewHolder
import com.draroro.base.BaseFragment
import com.draroro.base.BaseViewModel as BindingItemModel
import com.draroro.util.AppUtils
import com.zalrerex.cloudlive.core.play.live.normal.activity.LiveNativeActivity
import com.zalrerex.cloudlive.core.play.playback.activity.PlaybackNativeActivity

/**
 * Open, with open and protected members, so a subclass can replace loading, list setup and row
 * building while reusing the binding and agreement logic.
 */
open class LearnFragment : BaseFragment<LearnBinding>() {

    companion object {
        /**
         * The Bundle is empty; nothing in this class reads arguments.
         */
        fun newInstance(): LearnFragment {
            val fragment = LearnFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_learn
    }

    /**
     * setupProductList matches this stored id, which bindProduct writes back to SessionStore, so
     * the product picked last is reselected after a reload; until a product is chosen the field
     * holds 0.
     */
    override fun initData() {
        productId = SessionStore.getInstance().productId
    }

    /**
     * One lazy instance for the whole screen, bound to the layout in initListeners; live rows get
     * their own separate LiveItemViewModel instances in buildItemModel.
     */
    protected val viewModel by lazy { LiveItemViewModel() }
    /**
     * Kept and reused so that checkAgreement can test isShowing and avoid opening a second copy;
     * it is created in onViewCreated or on demand in checkAgreement.
     */
    private var protocolDialog: ProtocolDialog? = null
    /**
     * Set only by bindExamMonth; while it is null, both exam handlers do nothing.
     */
    private var examMonth: PurchProduct.NewestInfoBean.ExamMonthBean? = null
    /**
     * Holds the selected product's product_id, while productRecordId holds its record id; most
     * URLs use productId, but the calendar uses productRecordId.
     */
    private var productId = 0
    /**
     * Null until the first bindProduct; checkAgreement(null) returns false, so taps made before
     * any product is loaded are not blocked.
     */
    private var currentProduct: PurchProduct? = null

    override fun initListeners() {

        // The list only opens when products are cached; bindProductDetail closes it again whenever
        // a product is bound.
        viewModel.setOnSwitchProductClick { _ -> if (products.isNotEmpty()) viewModel.showProductList.set(true) }
        // Uses the record id, not productId: for a product with product_id 12 and id 345 the route
        // ends in "/calendar/345".
        viewModel.setOnCalendarClick { _ -> if (!checkAgreement(currentProduct)) WebActivity.start(activity!!, getString(R.string.my_calendar), "#/hybrid/study/calendar/" + productRecordId) }
        viewModel.setOnRecordingClick { _ -> if (!checkAgreement(currentProduct)) WebActivity.start(activity!!, getString(R.string.recording_course), "#/hybrid/study/video/" + productId) }
        viewModel.setOnLiveClick { _ -> if (!checkAgreement(currentProduct)) WebActivity.start(activity!!, getString(R.string.live_course), "#/hybrid/study/live/" + productId) }
        viewModel.setOnDocClick { _ ->
            if (!checkAgreement(currentProduct)) {
                DocActivity.start(activity!!, getString(R.string.database), "#/hybrid/study/doc/" + productId)
            }
        }
        viewModel.setOnReportClick { _ -> if (!checkAgreement(currentProduct)) WebActivity.start(activity!!, getString(R.string.study_report), "#/hybrid/study/report/" + productId) }
        viewModel.setOnQuestionBankClick { _ -> if (!checkAgreement(currentProduct)) WebActivity.start(activity!!, getString(R.string.question_bank), "#/hybrid/study/library/" + productId) }
        // The result page opens only when the exam status is 1; with any other status the tap has
        // no effect.
        viewModel.setOnExamResultClick { _ ->
            if (!checkAgreement(currentProduct)) {
                val examMonth = examMonth
                if (examMonth != null && examMonth.status == 1) {
                    WebActivity.start(activity!!, "", "#/hybrid/study/library/monthly/result/" + productId+"/"+examMonth.id)
                }
            }

        }
        // Status 1 asks for confirmation, resets the stored answers on the server and then opens
        // the answer page; any other status opens the answer page directly, e.g. productId 12 and
        // exam id 8 give ".../monthly/answer/12/8".
        viewModel.setOnExamAnswerClick { _ ->
            if (!checkAgreement(currentProduct)) {
                val examMonth = examMonth
                if (examMonth != null) {
                    if (examMonth.status == 1) {
                        val examDialog = ExamDialog(requireContext())
                        examDialog.setExamListener(object : ExamDialog.ExamListener {
                            override fun onConfirm() {
                                showLoading(CircleProgressDialog::class.java)
                                val api = ApiRepository.getInstance()
                                        .resetAnswer(this@LearnFragment.examMonth!!.id, productId)
                                api.onSuccess {
                                    hideLoading()
                                    examDialog.dismiss()
                                    WebActivity.start(activity!!, "", "#/hybrid/study/library/monthly/answer/" + productId+"/"+this@LearnFragment.examMonth!!.id)
                                }
                                // On failure only the loading indicator is hidden, so ExamDialog
                                // stays open and the user can confirm again.
                                api.onError { error ->
                                    hideLoading()
                                    context?.let { AppUtils.toast(it, error.message) }
                                }
                                // The running request is registered with the fragment's request
                                // list, like every other request in this class.
                                addRequestToList(api.execute())
                            }
                        })
                        examDialog.show()
                    } else {
                        WebActivity.start(activity!!, "", "#/hybrid/study/library/monthly/answer/" + productId+"/"+examMonth.id)
                    }
                }
            }
        }

        viewModel.setOnMyExamClick { _ -> if (!checkAgreement(currentProduct)) WebActivity.start(activity!!, getString(R.string.my_exam), "#/hybrid/study/library/monthly/" + productId) }
        viewModel.setOnTimetableClick { _ -> if (!checkAgreement(currentProduct)) WebActivity.start(activity!!, getString(R.string.my_timetable), "#/hybrid/study/timetable/" + productId) }

        // binding is nullable here, so the view model is attached only when a binding exists.
        binding?.setViewModel(viewModel)

    }

    /**
     * Returns true when the caller must stop because the agreement dialog is showing; returns
     * false, letting the action proceed, for a null product, a fragment that is not added or is
     * hidden, or a product whose is_agreement_confirm is not 0.
     */
    protected fun checkAgreement(productInfo: PurchProduct?): Boolean {
        if (productInfo == null || !isAdded || isHidden) {
            return false
        }

        if (productInfo.is_agreement_confirm == 0) {
            if (protocolDialog == null) protocolDialog = ProtocolDialog(requireContext())
            val dialog = protocolDialog!!
            // A dialog already on screen keeps its current product and listener; the tap is simply
            // blocked.
            if (dialog.isShowing) {
                return true
            }
            // The dialog receives the record id, and it is this value that later comes back as
            // productId in the listener callbacks.
            dialog.setProductId(productInfo.id)
            dialog.setProductName(productInfo.product_name)
            // A new listener is set on each call, so the callbacks act on the productInfo passed
            // in this time.
            dialog.setProtocolListener(object : ProtocolDialog.PrototcolListner {
                override fun onNotAgree() {
                    protocolDialog!!.dismiss()
                }

                override fun onProtocol(productId: Int) {
                    ProtocolActivity.start(activity!!, productId)
                }

                // Checks run in order: empty name, empty ID number, then IdCardValidator; the
                // first failure shows a toast and returns, leaving the dialog open for correction.
                override fun onReadAgree(productId: Int, name: String, idcard: String) {
                    if (TextUtils.isEmpty(name)) {
                        context?.let { AppUtils.toast(it, "请输入姓名") }
                        return
                    }

                    if (TextUtils.isEmpty(idcard)) {
                        context?.let { AppUtils.toast(it, "请输入身份证") }
                        return
                    }

                    if (!IdCardValidator.isValid(idcard)) {
                        context?.let { AppUtils.toast(it, "身份证输入不正确") }
                        return
                    }

                    showLoading(CircleProgressDialog::class.java)
                    // Sends the record id reported by the dialog with the entered name and ID
                    // number; the dialog closes only once the request succeeds.
                    val api = ApiRepository.getInstance().confirmAgreement(productId, name, idcard)
                    api.onSuccess {
                        hideLoading()
                        protocolDialog!!.dismiss()
                        // The product passed in is marked confirmed, along with every cached
                        // product whose record id equals the id reported by the dialog. Later
                        // checks for those products then return false without another request.
                        productInfo.is_agreement_confirm = 1
                        var item: PurchProduct
                        for (i in products.indices) {
                            item = products[i]
                            if (item.id == productId) {
                                item.is_agreement_confirm = 1
                            }
                        }
                    }
                    // On failure the dialog stays open and the product stays unconfirmed, so the
                    // next guarded tap prompts again.
                    api.onError { error ->
                        hideLoading()
                        context?.let { AppUtils.toast(it, error.message) }
                    }
                    addRequestToList(api.execute())
                }
            })
            dialog.show()
            return true
        }
        return false
    }

    /**
     * Null clears the exam and hides its section. Otherwise the name, year/month line, score and
     * status are pushed to the view model; a score of -1 selects the not-yet-finished text instead
     * of the formatted score, and a null status is shown as 0.
     */
    protected fun bindExamMonth(examMonth: PurchProduct.NewestInfoBean.ExamMonthBean?) {
        if (examMonth != null) {
            viewModel.hasExam.set(true)
            this.examMonth = examMonth
            viewModel.examName.set(this.examMonth?.name)
            viewModel.examTime.set(String.format("月考时间：%s年%s月", this.examMonth?.year, this.examMonth?.month))
            if (this.examMonth != null && this.examMonth!!.score == -1) {
                viewModel.examScore.set("我的成绩：还未完成")
            } else {
                viewModel.examScore.set(String.format("我的成绩：%s分", this.examMonth?.score))
            }
            viewModel.examStatus.set(this.examMonth?.status ?: 0)
        } else {
            this.examMonth = null
            viewModel.hasExam.set(false)
        }
    }

    /**
     * Null is turned into an empty list so the adapter drops rows from the previous product;
     * hasCourse is false for both null and empty input.
     */
    protected fun bindLearnCourses(learnCourses: ArrayList<PurchProduct.NewestInfoBean.LearnCourseListBean>?) {
        viewModel.hasCourse.set(learnCourses != null && learnCourses.isNotEmpty())
        val adapter = requireView().findViewById<RecyclerView>(ViewIds.courseRecyclerView).adapter as BaseBindingAdapter
        adapter.setData(learnCourses ?: ArrayList<PurchProduct.NewestInfoBean.LearnCourseListBean>())
    }

    /**
     * Same pattern as bindLearnCourses: null clears the live rows, and hasLive reflects whether
     * any rows remain.
     */
    protected fun bindLiveList(liveLists: ArrayList<PurchProduct.NewestInfoBean.LiveListBean>?) {
        viewModel.hasLive.set(liveLists != null && liveLists.isNotEmpty())
        val adapter = requireView().findViewById<RecyclerView>(ViewIds.liveRecyclerView).adapter as BaseBindingAdapter
        adapter.setData(liveLists ?: ArrayList<PurchProduct.NewestInfoBean.LiveListBean>())
    }

    /**
     * Cache of the last non-empty product list; the switch-product handler and the agreement
     * update both read it.
     */
    private var products: ArrayList<PurchProduct> = ArrayList()

    protected fun getProducts(): ArrayList<PurchProduct> {
        return products
    }

    /**
     * Does nothing when no user is logged in. The two arguments are passed to getPurchProducts
     * unchanged, no loading indicator is shown, and an error only raises a toast.
     */
    open fun loadProducts() {
        if (!SessionStore.getInstance().isLogin) return
        val api = ApiRepository.getInstance().getPurchProducts(1, 1)
        api.onSuccess { products -> showProducts(products) }
        api.onError { error ->
            context?.let { AppUtils.toast(it, error.message) }
        }
        addRequestToList(api.execute())
    }

    /**
     * Created in onViewCreated; startPlayback uses it to count local playback records.
     */
    private var studyRecordStore: PlaybackDao? = null


    protected fun getProductRecordId(): Int {
        return productRecordId
    }

    private var productRecordId = 0

    /**
     * Needs a non-empty list because of products[0]; showProducts only calls it after checking the
     * size. The loop keeps the last match, so with stored productId 7 and product_ids [3, 7] the
     * second entry is bound, and with no match the first one is.
     */
    open fun setupProductList(products: ArrayList<PurchProduct>) {
        val adapter = requireView().findViewById<RecyclerView>(ViewIds.productRecyclerView).adapter as BaseBindingAdapter
        var productInfo = products[0]
        adapter.setData(products)
        for (i in products.indices) {
            if (productId == products[i].product_id) {
                productInfo = products[i]
            }
        }
        bindProduct(productInfo)
    }

    protected fun getCurrentProduct(): PurchProduct? {
        return currentProduct
    }

    protected fun getProductId(): Int {
        return productId
    }

    /**
     * A single adapter type serves all three lists: the layout id picks the row view, and
     * buildItemModel chooses the row model from the data's runtime type.
     */
    inner class LearnAdapter(private val layoutId: Int) : BaseBindingAdapter() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBindingViewHolder {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), layoutId, parent, false)
            return LearnViewHolder(binding)
        }

        inner class LearnViewHolder(binding: ViewDataBinding) : BaseBindingViewHolder(binding) {
            override fun initXmlModel(data: Any?, position: Int): BindingItemModel {
                return buildItemModel(data, binding, position)
            }
        }
    }

    /**
     * Dispatches on the row data type: course rows, live rows and product rows each get their own
     * item model, and any other type gets an empty BindingItemModel.
     */
    open fun buildItemModel(data: Any?, binding: ViewDataBinding, position: Int): BindingItemModel {
        if (data is PurchProduct.NewestInfoBean.LearnCourseListBean) {
            val itemViewModel = CourseItemViewModel()
            itemViewModel.img.set(data.img)
            itemViewModel.name.set(data.name)
            itemViewModel.liveType.set(data.live_type)
            itemViewModel.liveScore.set(data.live_score)
            itemViewModel.ut.set(data.ut)
            // Hides the divider under the last course row: with 4 rows, position 3 gets showLine
            // false.
            itemViewModel.showLine.set(position != (requireView().findViewById<RecyclerView>(ViewIds.courseRecyclerView).adapter as BaseBindingAdapter).itemCount - 1)
            itemViewModel.setOnItemClick { _ ->
                if (!checkAgreement(currentProduct)) {
                    startPlayback(data.type, data.status, data.live_id, productId, data.isAliyun, data.isMt)
                }
            }
            return itemViewModel
        } else if (data is PurchProduct.NewestInfoBean.LiveListBean) {
            val itemViewModel = LiveItemViewModel()
            itemViewModel.img.set(data.img)
            itemViewModel.type.set(data.type)
            itemViewModel.score.set(data.score)
            itemViewModel.startTime.set(String.format("开始时间：%s", data.live_st))
            itemViewModel.teacher.set(String.format("主讲讲师：%s", data.teacher))
            itemViewModel.status.set(data.status)
            itemViewModel.setOnItemClick { _ ->
                if (!checkAgreement(currentProduct)) startPlayback(if (data.status == 1) 3 else 2, data.status, data.live_id, productId, false, true)
            }
            itemViewModel.title.set(buildLiveTitle(data))
            return itemViewModel
        } else if (data is PurchProduct) {
            val viewModel = ProductItemViewModel()
            viewModel.name.set(data.product_name)
            // The highlight depends on productId, so bindProduct calls notifyDataSetChanged to
            // refresh it after a switch.
            viewModel.selected.set(productId == data.product_id)
            // This tap does no agreement check of its own; bindProduct ends by calling
            // checkAgreement for the newly chosen product.
            viewModel.setOnItemClick {
                bindProduct(data)
            }
            return viewModel
        }
        return BindingItemModel()
    }

    /**
     * Must run before any bind method, because those cast the adapters installed here; nested
     * scrolling is turned off for the live and course lists only.
     */
    protected open fun initRecyclerViews() {

        requireView().findViewById<RecyclerView>(ViewIds.liveRecyclerView).adapter = LearnAdapter(R.layout.item_learn_live)
        requireView().findViewById<RecyclerView>(ViewIds.liveRecyclerView).layoutManager = LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(ViewIds.courseRecyclerView).adapter = LearnAdapter(R.layout.item_learn)
        requireView().findViewById<RecyclerView>(ViewIds.courseRecyclerView).layoutManager = LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(ViewIds.liveRecyclerView).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(ViewIds.courseRecyclerView).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(ViewIds.productRecyclerView).adapter = LearnAdapter(R.layout.item_course_select)
        requireView().findViewById<RecyclerView>(ViewIds.productRecyclerView).layoutManager = LinearLayoutManager(context)

    }

    /**
     * When isMt is false, opens the web player with a route ending in "/1". Otherwise it fetches a
     * live token: type 1 asks with kind 1 and opens playback. Other types ask with kind 2, then
     * open playback when the type is 2 and the status is not 1, and open the live player in every
     * other case. The request is registered once through the shared disposable.
     */
    private fun startPlayback(type: Int, status: Int, liveId: String, productId: Int, isAliyun: Boolean, isMt: Boolean) {
        if (isMt) {
            // If studyRecordStore has not been created yet, the count falls back to 0.
            // playbackCount > 0 tells the playback screen whether a local record exists for this
            // live and product.
            val playbackCount = studyRecordStore?.countPlayback(liveId, productId) ?: 0
            val disposable = if (type == 1) { //回放课程
                showLoading(CircleProgressDialog::class.java)
                val recordRequest = ApiRepository.getInstance().getLiveToken(1, liveId)
                recordRequest.onSuccess {
                    hideLoading()
                    PlaybackNativeActivity.start(
                            activity, liveId, it.access_token, productId,
                            type, playbackCount > 0)
                }
                recordRequest.onError { error ->
                    hideLoading()
                    context?.let { AppUtils.toast(it, error.message) }
                }
                recordRequest.execute()
            } else {
                showLoading(CircleProgressDialog::class.java)
                val recordRequest = ApiRepository.getInstance().getLiveToken(2, liveId)
                recordRequest.onSuccess {
                    hideLoading()
                    if (type == 2 && status != 1) { //已结束
                        PlaybackNativeActivity.start(activity, liveId, it.access_token, productId,
                                type, playbackCount > 0)
                    } else {
                        LiveNativeActivity.start(
                                activity,
                                liveId,
                                it.access_token,
                                productId
                        )
                    }
                }
                recordRequest.onError { error ->
                    hideLoading()
                    context?.let { AppUtils.toast(it, error.message) }
                }
                recordRequest.execute()
            }
            addRequestToList(disposable)
        } else {
            WebActivity.start(activity, "", "#/hybrid/study/video/play/" + productId+"/"+liveId+"/"+1)
        }
    }

    /**
     * Tag sizes come from the screen: on a 1080x2340 display height is 2340/44 = 53 and width is
     * 1080/22 = 49. Leading spaces act as placeholders that ImageSpans replace. With two tags,
     * spans cover characters 0 and 2, and characters 1 and 3 remain as gaps. With one tag,
     * character 0 is replaced and two spaces remain. Without tags the plain name is returned.
     */
    private fun buildLiveTitle(data: PurchProduct.NewestInfoBean.LiveListBean): SpannableString {
        val height = resources.displayMetrics.heightPixels / 44
        val width = resources.displayMetrics.widthPixels / 22
        var liveTypeIcon: TextDrawable? = null
        val type = data.type
        // Only types 1, 2 and 3 get a type tag, each with its own label and colour; any other type
        // gets none.
        if (type == 1) liveTypeIcon = buildTag(width, height, getString(R.string.obligatory), Color.parseColor("#C31A1F")) else if (type == 2) liveTypeIcon = buildTag(width, height, getString(R.string.elective), Color.parseColor("#1989fa")) else if (type == 3) liveTypeIcon = buildTag(width, height, getString(R.string.promote), Color.parseColor("#ff976a"))
        var liveScoreIcon: TextDrawable? = null
        // A score tag appears only for scores above 0.
        if (data.score > 0) liveScoreIcon = buildTag(width, height, data.score.toString() + "分", Color.parseColor("#C31A1F"))
        val spannableString: SpannableString
        if (liveTypeIcon != null && liveScoreIcon != null) {
            spannableString = SpannableString("    " + data.live_name)
            spannableString.setSpan(ImageSpan(liveTypeIcon), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ImageSpan(liveScoreIcon), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return spannableString
        }
        if (liveTypeIcon != null) {
            spannableString = SpannableString("   " + data.live_name)
            spannableString.setSpan(ImageSpan(liveTypeIcon), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return spannableString
        }
        if (liveScoreIcon != null) {
            spannableString = SpannableString("   " + data.live_name)
            spannableString.setSpan(ImageSpan(liveScoreIcon), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return spannableString
        }
        return SpannableString(data.live_name)
    }

    /**
     * The tag is twice the given width, or 2.2 times when the text is longer than 3 characters: a
     * width of 49 gives 98 or 107. The font is 65% of the height. The fallbacks after "?:" are raw
     * pixel values, used when there is no context.
     */
    private fun buildTag(width: Int, height: Int, text: String, color: Int): TextDrawable {
        var realWidth = width * 2
        if (text.length > 3) realWidth = (width * 2.2).toInt()
        val ret = TextDrawable.builder().beginConfig()
                .width(realWidth)
                .height(height)
                .withBorder(context?.let { AppUtils.dip2px(it, 1f) } ?: 1, color)
                .textColor(color)
                .fontSize((height * 0.65).toInt())
                .withLineSpacingExtra(context?.let { AppUtils.dip2px(it, 3f) } ?: 0)
                .endConfig()
                .buildRoundRect(text, ContextCompat.getColor(requireContext(), android.R.color.transparent), context?.let { AppUtils.dip2px(it, 8f) } ?: 8)
        // ImageSpan draws using the drawable's bounds, so they are set here to its minimum size;
        // without them the tag would not get a usable size.
        ret.setBounds(0, 0, ret.minimumWidth, ret.minimumHeight)
        return ret
    }

    /**
     * Updates the selection fields first, so that the row models and checkAgreement see the new
     * product. It saves productId for the next load, fills the header and the three sections,
     * refreshes the product list highlight, and finally prompts for the agreement if this product
     * is unconfirmed.
     */
    private fun bindProduct(productInfo: PurchProduct) {
        currentProduct = productInfo
        productId = productInfo.product_id
        productRecordId = productInfo.id
        SessionStore.getInstance().setProductId(productId)
        val newestInfo = productInfo.newest_info
        bindProductDetail(productInfo)
        bindLearnCourses(newestInfo?.learn_course_list)
        bindLiveList(newestInfo?.live_list)
        bindExamMonth(newestInfo?.exam_month)
        requireView().findViewById<RecyclerView>(ViewIds.productRecyclerView).adapter?.notifyDataSetChanged()
        checkAgreement(productInfo)
    }

    private fun bindProductDetail(productInfo: PurchProduct) {
        viewModel.showProductList.set(false)
        viewModel.productImg.set(productInfo.product_img)
        viewModel.productName.set(productInfo.product_name)
        viewModel.productSubName.set(productInfo.product_sub_name)
        // The term counts as valid unless term_status is -1 or 2.
        viewModel.termValid.set(productInfo.term_status != -1 && productInfo.term_status != 2)
    }

    /**
     * Null or empty input shows the no-product state and clears the name. Otherwise the cache is
     * replaced and the list is set up, which binds a product.
     */
    private fun showProducts(products: ArrayList<PurchProduct>?) {
        if (products == null || products.size <= 0) {
            viewModel.noProduct.set(true)
            viewModel.productName.set("")
        } else {
            viewModel.noProduct.set(false)
            this.products.clear()
            this.products.addAll(products)
            setupProductList(products)
        }
    }

    /**
     * Ignores the hidden argument and reads isHidden instead, reloading only when the fragment is
     * added and has become visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (isAdded && !isHidden) loadProducts()
    }

    /**
     * Products are reloaded on every resume, so changes made on other screens appear when the user
     * returns.
     */
    override fun onResume() {
        super.onResume()
        loadProducts()
    }


    /**
     * The DAO and adapters are created here, once the view exists, because initRecyclerViews calls
     * requireView and the bind methods rely on the adapters it installs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        studyRecordStore = PlaybackDao(requireContext())
        initRecyclerViews()
        protocolDialog = ProtocolDialog(requireContext())
    }
}
