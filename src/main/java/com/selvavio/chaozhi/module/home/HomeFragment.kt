/*
 * Drives the home screen: it fills a banner carousel, three recycler lists, a teacher strip and
 * one featured video and micro-lesson card from three remote requests. onViewCreated sizes the
 * banner, installs the adapters and calls onRefresh. onRefresh always requests the home payload,
 * and requests news and category data only when a subject id is known. The click handlers
 * registered on HomeViewModel read the fields video, currentWeike and subjectId, which the bind
 * methods and onActivityResult write, so those handlers do nothing useful until data has arrived.
 * List rows come from HomeAdapter, whose view holders pass each bean to buildItemModel.
 */
package com.selvavio.chaozhi.module.home

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.selvavio.chaozhi.R
import com.selvavio.chaozhi.ViewIds
import com.selvavio.chaozhi.api.bean.ActivityBean
import com.selvavio.chaozhi.api.bean.BannerBean
import com.selvavio.chaozhi.api.bean.NewBean
import com.selvavio.chaozhi.api.bean.ProductBean
import com.selvavio.chaozhi.api.bean.TeacherBean
import com.selvavio.chaozhi.api.bean.VideoBean
import com.selvavio.chaozhi.api.bean.WeikeBean
import com.selvavio.chaozhi.data.ApiRepository
import com.selvavio.chaozhi.data.SessionStore
import com.selvavio.chaozhi.binding.ItemCourseBinding as CourseItemBinding
import com.selvavio.chaozhi.binding.FragmentHomeBinding
import com.selvavio.chaozhi.db.PlaybackDao
import com.selvavio.chaozhi.util.image.BannerImageLoader
import com.selvavio.chaozhi.util.image.ImageLoader
import com.selvavio.chaozhi.module.home.viewmodel.ActivityItemViewModel
import com.selvavio.chaozhi.module.home.viewmodel.HomeViewModel
import com.selvavio.chaozhi.module.home.viewmodel.NewsItemViewModel
import com.selvavio.chaozhi.module.home.viewmodel.HomeProductItemViewModel
import com.selvavio.chaozhi.module.web.WebActivity
import com.draroro.base.BaseAdapter
import com.draroro.base.BaseFragment
import com.draroro.base.BaseViewHolder
import com.draroro.base.BaseViewModel as BaseXmlModel
import com.draroro.util.AppUtils
import com.draroro.widget.GridItemDecoration
import com.zalrerex.cloudlive.core.play.playback.activity.PlaybackNativeActivity
import com.youth.banner.Banner

class HomeFragment : BaseFragment<FragmentHomeBinding>() {
    /**
     * Built on first use and kept for the fragment's lifetime; the bind methods write its
     * observable fields, and the layout reads them once initListener hands the model to the
     * binding.
     */
    private val viewModel by lazy { HomeViewModel() }
    /**
     * Stays null until initData runs; the video click treats a null store as no local playback.
     */
    private var playbackStore: PlaybackDao? = null
    /**
     * The value -1 means no subject is chosen, and onResume and onRefresh then open the subject
     * picker; the value comes from SessionStore in initData and from the picker result in
     * onActivityResult.
     */
    private var subjectId = -1
    /**
     * Holds the first video of the latest category response; an empty list only hides the card and
     * leaves the previous value here.
     */
    private var video: VideoBean? = null
    private var currentWeike: WeikeBean? = null

    override fun getLayoutId(): Int = R.layout.fragment_home

    companion object {
        /**
         * Attaches an empty Bundle, so any later argument reads find no keys.
         */
        fun newInstance(): HomeFragment {
            val fragment = HomeFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initData() {
        playbackStore = PlaybackDao(requireContext())
        subjectId = SessionStore.getInstance().subject
    }

    override fun initView() {
    }

    override fun initListener() {
        // Returns early until bindVideos has stored a video; isMt chooses native playback over the
        // web player.
        viewModel.setVideoClick { _: View ->
            video ?: return@setVideoClick
            if ((video!!).isMt) {
                val store = playbackStore
                // playbackCount stays 0 when no store exists, and the last argument is true only
                // when a local playback of the video is kept.
                var playbackCount = 0
                if (store != null) {
                    playbackCount = store.countPlayback((video!!).live_id, 0)
                }
                // The live id is passed as text, and the last flag comes from the local playback
                // count computed above.
                PlaybackNativeActivity.start(activity, (video!!).live_id.toString(), (video!!).access_token, 0, 1, playbackCount > 0)
            } else {
                // The live id is embedded in the web route; for example, live_id 42 gives
                // "#/hybrid/study/video/play/0/42/1".
                WebActivity.start(activity, "", "#/hybrid/study/video/play/0/${(video!!).live_id}/1")
            }
        }
        viewModel.setWeikeClick { _: View ->
            currentWeike ?: return@setWeikeClick
            // Uses the title and id of the first micro-lesson from the latest bindWeikes call.
            WebActivity.start(requireActivity(), currentWeike!!.title, "#/hybrid/vike/play/${currentWeike!!.id}")
        }
        viewModel.setStoreClick { _: View ->
            WebActivity.start(requireActivity(), "", "#/hybrid/store/${subjectId}")
        }
        viewModel.setFreeClick { _: View ->
            WebActivity.start(requireActivity(), "", "#/hybrid/store/free")
        }
        viewModel.setWeikeListClick { _: View ->
            WebActivity.start(requireActivity(), "", "#/hybrid/vike/list")
        }
        viewModel.setSubjectClick { _: View ->
            SubjectActivity.Companion.start(this)
        }
        // Runs after every handler above is set, so the layout binds to a fully wired model; when
        // getBinding returns null, nothing is bound.
        getBinding()?.setViewModel(viewModel)
    }

    fun setAutoPlay(autoPlay: Boolean) {
        if (autoPlay) {
            requireView().findViewById<Banner>(ViewIds.banner).startAutoPlay()
        } else {
            requireView().findViewById<Banner>(ViewIds.banner).stopAutoPlay()
        }
    }

    /**
     * Only RESULT_OK with request code 1111 is handled; a missing "subjectId" extra falls back to
     * -1, and the spinner is shown before the full refresh runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1111 -> {
                    subjectId = data?.getIntExtra("subjectId", -1) ?: -1
                    requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = true
                    onRefresh()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The isRefreshing check stops a second picker launch right after onViewCreated. There
        // onRefresh has already opened the picker while the spinner is on, because the home
        // request has not yet answered.
        if (!requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing && subjectId == -1) {
            SubjectActivity.Companion.start(this)
            context?.apply {
                AppUtils.toast(this, getString(R.string.toast_select_subject))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps a 750:400 aspect; for example, a 1080 px wide screen gives a banner 1080 * 400 /
        // 750 = 576 px high.
        requireView().findViewById<Banner>(ViewIds.banner).layoutParams.height = resources.displayMetrics.widthPixels * 400 / 750
        requireView().findViewById<Banner>(ViewIds.banner).setImageLoader(BannerImageLoader())
        initRecyclerViews()
        // Pull-to-refresh reuses the same path as the first load.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setOnRefreshListener { onRefresh() }
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = true
        onRefresh()
    }

    /**
     * The home request is started first on purpose, so banners, splashes and activities load even
     * when no subject is chosen. Only its callbacks clear the spinner.
     */
    private fun onRefresh(){
        val homeUseCase = ApiRepository.getInstance().getHome()
        homeUseCase.onSuccess {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
            bindBanners(it.banners)
            bindSplashes(it.splashs)
            bindActivities(it.activitys)
        }
        homeUseCase.onError {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
            context?.apply {
                AppUtils.toast(this, it.message)
            }
        }
        // Each request's subscription is registered with addDisposable right after execute.
        addDisposable(homeUseCase.execute())
        // Without a subject, news and category data are not requested; the user is sent to the
        // picker, and the refresh continues through onActivityResult when a subject comes back.
        if(subjectId == -1){
            SubjectActivity.Companion.start(this)
            context?.apply {
                AppUtils.toast(this, getString(R.string.toast_select_subject))
            }
            return
        }
        val newsUseCase = ApiRepository.getInstance().getNewsList(subjectId, 1, 10)
        // News callbacks do not touch the spinner; only the home callbacks clear it.
        newsUseCase.onSuccess {
            bindNews(it.rows)
        }
        newsUseCase.onError {
            context?.apply {
                AppUtils.toast(this, it.message)
            }
        }
        addDisposable(newsUseCase.execute())
        val categoryUseCase = ApiRepository.getInstance().getHomeCategory(subjectId)
        categoryUseCase.onSuccess {
            bindProducts(it.products)
            bindTeachers(it.teachers)
            bindVideos(it.videos)
            bindWeikes(it.weikes)
        }
        // A failed category load reports the error and reopens the subject picker, so the user can
        // choose a subject again.
        categoryUseCase.onError {
            context?.apply {
                AppUtils.toast(this, it.message)
            }
            SubjectActivity.Companion.start(this)
        }
        addDisposable(categoryUseCase.execute())
    }

    /**
     * A null or empty list hides the banner; otherwise the image URLs are collected in the same
     * order as the beans.
     */
    private fun bindBanners(banners: List<BannerBean>?) {
        if(banners?.isNotEmpty() == true){
            val imgUrls = ArrayList<String>()
            for(banner in banners){
                imgUrls.add(banner.img)
            }
            requireView().findViewById<Banner>(ViewIds.banner).visibility = View.VISIBLE
            requireView().findViewById<Banner>(ViewIds.banner).setImages(imgUrls)
            requireView().findViewById<Banner>(ViewIds.banner).start()
            requireView().findViewById<Banner>(ViewIds.banner).setOnBannerListener { position ->
                // 轮播图点击事件
                val item = banners[position]
                // Banners with an empty param do nothing when tapped.
                if (!android.text.TextUtils.isEmpty(item.param)) {
                    WebActivity.start(activity, item.title, item.param)
                }
            }
        } else{
            requireView().findViewById<Banner>(ViewIds.banner).visibility = View.GONE
        }
    }

    /**
     * Passes the splash list to the host activity; when the fragment is detached, activity is null
     * and the call is skipped.
     */
    private fun bindSplashes(splashs: List<BannerBean>?){
        (activity as HomeActivity?)?.showSplashes(splashs)
    }

    /**
     * The adapter gets an empty list for null input so old rows are cleared, and the whole section
     * is hidden when nothing is left.
     */
    private fun bindActivities(activities: ArrayList<ActivityBean>?){
        val adapter = requireView().findViewById<RecyclerView>(ViewIds.activityRecycler).adapter as BaseAdapter
        adapter.setData(activities ?: ArrayList<ActivityBean>())
        if(activities?.isNotEmpty() == true){
            requireView().findViewById<LinearLayout>(ViewIds.activityLayout).visibility = View.VISIBLE
        } else{
            requireView().findViewById<LinearLayout>(ViewIds.activityLayout).visibility = View.GONE
        }
    }

    /**
     * Same pattern as bindActivities, applied to the news section.
     */
    private fun bindNews(news: ArrayList<NewBean>?){
        val adapter = requireView().findViewById<RecyclerView>(ViewIds.newsRecycler).adapter as BaseAdapter
        adapter.setData(news ?: ArrayList<NewBean>())
        if(news?.isNotEmpty() == true){
            requireView().findViewById<LinearLayout>(ViewIds.newsLayout).visibility = View.VISIBLE
        } else{
            requireView().findViewById<LinearLayout>(ViewIds.newsLayout).visibility = View.GONE
        }
    }

    /**
     * Same pattern as bindActivities, applied to the product grid.
     */
    private fun bindProducts(products: ArrayList<ProductBean>?){
        val adapter = requireView().findViewById<RecyclerView>(ViewIds.productRecycler).adapter as BaseAdapter
        adapter.setData(products ?: ArrayList<ProductBean>())
        if(products?.isNotEmpty() == true){
            requireView().findViewById<LinearLayout>(ViewIds.productLayout).visibility = View.VISIBLE
        } else{
            requireView().findViewById<LinearLayout>(ViewIds.productLayout).visibility = View.GONE
        }
    }

    /**
     * Rebuilds the teacher strip by inflating one view per teacher into teacherContainer.
     */
    private fun bindTeachers(teachers: List<TeacherBean>?){
        if(teachers?.isNotEmpty() == true){
            requireView().findViewById<LinearLayout>(ViewIds.teacherLayout).visibility = View.VISIBLE
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Clearing the container first keeps repeated refreshes from stacking duplicate
            // teacher views.
            requireView().findViewById<LinearLayout>(ViewIds.teacherContainer).removeAllViews()
            for (teacher in teachers) {
                val teacherView: View = LayoutInflater.from(activity).inflate(R.layout.item_home_teacher, null, false)
                val teacherName = teacherView.findViewById<TextView>(R.id.teacher_name)
                val teacherPosition = teacherView.findViewById<TextView>(R.id.teacher_position)
                val teacherImg = teacherView.findViewById<ImageView>(R.id.teacher_img)
                val imgLayoutParams = teacherImg.layoutParams
                // Scales the image to a 200:260 ratio over a 140 dp width; if 140 dp is 420 px,
                // the height is 420 * 260 / 200 = 546. Without a context, the height becomes 0.
                imgLayoutParams.height = ((context?.let { AppUtils.dp2px(it, 140.0f) } ?: 0) * 260) / 200
                teacherName.text = teacher.name
                teacherPosition.text = teacher.info
                //绑定数据
                ImageLoader.getInstance().loadImage(context, teacher.photo, teacherImg)
                teacherView.setOnClickListener {
                    WebActivity.start(requireActivity(), teacher.name, "#/hybrid/teacher/${teacher.id}")
                }
                //添加view
                requireView().findViewById<LinearLayout>(ViewIds.teacherContainer).addView(teacherView, layoutParams)
            }
        } else{
            // Only the outer layout is hidden; views added earlier stay in the container.
            requireView().findViewById<LinearLayout>(ViewIds.teacherLayout).visibility = View.GONE
        }
    }

    private fun bindVideos(videos: List<VideoBean>?){
        if(videos?.isNotEmpty() == true){
            requireView().findViewById<LinearLayout>(ViewIds.videoLayout).visibility = View.VISIBLE
            // Only the first video is featured on the card.
            video = videos[0]
            viewModel.videoImg().set(video?.img)
            viewModel.videoTitle().set(video?.title)
            // The teacher name gets a fixed label prefix; a null teacher prints as "null" inside
            // the template.
            viewModel.videoTeacher().set("主讲讲师：${video?.teacher}")
        }
        else{
            requireView().findViewById<LinearLayout>(ViewIds.videoLayout).visibility = View.GONE
        }
    }

    private fun bindWeikes(weikes: List<WeikeBean>?){
        if(weikes?.isNotEmpty() == true){
            requireView().findViewById<LinearLayout>(ViewIds.weikeLayout).visibility = View.VISIBLE
            // Only the first micro-lesson is featured, and its click route reads this field.
            currentWeike = weikes[0]
            viewModel.weikeCover().set(currentWeike?.cover)
            viewModel.weikeTitle().set(currentWeike?.title)
            viewModel.weikeTeacher().set(currentWeike?.teacher_name)
            // The view count is shown with a suffix, so play_num 25 shows "25人观看".
            viewModel.weikePlayNum().set("${currentWeike?.play_num}人观看")
        }
        else{
            requireView().findViewById<LinearLayout>(ViewIds.weikeLayout).visibility = View.GONE
        }
    }

    /**
     * Must run before onRefresh, because the bind methods cast each RecyclerView's adapter to
     * BaseAdapter.
     */
    private fun initRecyclerViews(){
        requireView().findViewById<RecyclerView>(ViewIds.productRecycler).layoutManager = GridLayoutManager(context, 2)
        // The product grid has two columns, divided by 1 dp lines drawn with the line color.
        requireView().findViewById<RecyclerView>(ViewIds.productRecycler).addItemDecoration(GridItemDecoration(context, ContextCompat.getDrawable(requireContext(), R.color.line), AppUtils.dp2px(requireContext(), 1f)))
        requireView().findViewById<RecyclerView>(ViewIds.activityRecycler).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.newsRecycler).layoutManager = LinearLayoutManager(context)

        // Each adapter keeps its layout id; ItemViewHolder checks it to resize course images.
        requireView().findViewById<RecyclerView>(ViewIds.productRecycler).adapter = HomeAdapter(R.layout.item_course)
        requireView().findViewById<RecyclerView>(ViewIds.activityRecycler).adapter = HomeAdapter(R.layout.item_home_activity)
        requireView().findViewById<RecyclerView>(ViewIds.newsRecycler).adapter = HomeAdapter(R.layout.item_home_news)

        // Nested scrolling is turned off, so these lists do not run their own nested scroll inside
        // the page.
        requireView().findViewById<RecyclerView>(ViewIds.productRecycler).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(ViewIds.activityRecycler).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(ViewIds.newsRecycler).isNestedScrollingEnabled = false
    }

    /**
     * Chooses an item model by bean type and wires a click that opens that bean's web page; any
     * other type gets a plain BaseXmlModel with no data.
     */
    private fun buildItemModel(data: Any, binding: ViewDataBinding): BaseXmlModel {
        when (data) {
            is ProductBean -> {
                val itemModel = HomeProductItemViewModel()
                itemModel.img().set(data.img)
                // A price that parses to zero, such as "0" or "0.00", shows the free label; text
                // that does not parse as a number is shown unchanged.
                itemModel.price().set(if ((data.price.toFloatOrNull() == 0f)) getString(R.string.free) else data.price)
                itemModel.originalPrice().set(data.original_price)
                itemModel.name().set(data.name)
                itemModel.reviewNum().set(data.review_num.toString())
                itemModel.reviewStar().set(data.review_star)
                itemModel.setClick{
                    WebActivity.start(requireActivity(), "", "#/hybrid/store/product/${data.id}")
                }
                //添加中划线
                val courseItemBinding = binding as CourseItemBinding
                // OR-ing keeps the paint's existing flags and adds strike-through.
                courseItemBinding.originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or (courseItemBinding.originalPrice.paint.flags)
                return itemModel
            }
            is ActivityBean -> {
                val itemModel = ActivityItemViewModel()
                itemModel.img().set(data.img)
                itemModel.title().set(data.title)
                itemModel.subtitle().set(data.subtitle)
                itemModel.setClick {
                    WebActivity.start(requireActivity(), "", "#/hybrid/infinite/news/${data.id}")
                }
                return itemModel
            }
            is NewBean -> {
                val itemModel = NewsItemViewModel()
                itemModel.img().set(data.img)
                itemModel.time().set(data.ct)
                itemModel.title().set(data.title)
                itemModel.subtitle().set(data.subtitle)
                itemModel.setClick {
                    WebActivity.start(requireActivity(), "", "#/hybrid/infinite/news/${data.id}")
                }
                return itemModel
            }
        }
        return BaseXmlModel()
    }

    /**
     * Declared inner so its view holders can reach buildItemModel, resources and the fragment
     * context.
     */
    inner class HomeAdapter(internal val layoutId: Int) : BaseAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // Each item is inflated through data binding with this adapter's own layout.
            return ItemViewHolder(DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, parent, false))
        }

        private inner class ItemViewHolder(binding: ViewDataBinding) : BaseViewHolder(binding) {

            init {
                //调整商品布局大小
                if (layoutId == R.layout.item_course) {
                    // Two columns share the screen width minus 32 dp; at 1080 px and density 3
                    // this gives (1080 - 48 - 48) / 2 = 492 px.
                    val courseWidth = (resources.displayMetrics.widthPixels - AppUtils.dp2px(requireContext(), 16f) - AppUtils.dp2px(requireContext(), 16f)) / 2
                    val imgLayoutParams = (getBinding() as CourseItemBinding).courseImage.layoutParams
                    // Keeps a 360:220 image ratio, so 492 * 220 / 360 = 300 px after integer
                    // division.
                    imgLayoutParams.height = (courseWidth * 220) / 360
                }
            }

            /**
             * Each bound item goes to buildItemModel together with this holder's binding.
             */
            override fun initXmlModel(data: Any, position: Int): BaseXmlModel {
                return buildItemModel(data, getBinding())
            }
        }
    }

}
