/*
 * Shows the stored phone and a list of four rows, each backed by a PersonalSettingViewModel. The
 * row helper turns a string resource and a lambda into one of those models, wrapping the lambda in
 * a View.OnClickListener. MineAdapter inflates item_mine for every position and hands the model
 * back as the layout's binding object. On click, the rows open the courses tab, the data library,
 * an about web page and settings.
 */
package com.selvavio.chaozhi.module.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selvavio.chaozhi.R
import com.selvavio.chaozhi.ViewIds
import com.selvavio.chaozhi.app.Const
import com.selvavio.chaozhi.binding.FragmentMineBinding
import com.selvavio.chaozhi.binding.ItemMineBinding
import com.selvavio.chaozhi.data.SessionStore
import com.selvavio.chaozhi.module.datalibrary.MyDataLibraryActivity
import com.selvavio.chaozhi.module.setting.SettingActivity
import com.selvavio.chaozhi.module.setting.view.PersonalSettingViewModel
import com.selvavio.chaozhi.module.web.WebActivity
import com.draroro.base.BaseAdapter
import com.draroro.base.BaseFragment
import com.draroro.base.BaseViewHolder
import com.draroro.base.BaseViewModel

/**
 * The mine tab (index 3 of MainActivity, shown to a logged-in user): the account's phone and one
 * row per screen it leads to. The view is built again after each login (HomeActivity.refresh),
 * so the phone is that of the account now signed in.
 */
class UserFragment : BaseFragment<FragmentMineBinding>() {

    companion object {
        fun newInstance(): UserFragment {
            return UserFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine

    /**
     * Every binding access is a safe call, so with a null binding the phone, layout manager and
     * adapter are all skipped without error.
     */
    override fun initView() {
        // The phone saved at login; empty when none was saved.
        binding?.phone?.text = SessionStore.getInstance().savedCredentials[0]
        val adapter = MineAdapter()
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = adapter
        // The activity is read when a row is clicked, not when it is built, so a click after the
        // fragment is detached passes null to the start helpers or selects no tab.
        adapter.setData(listOf(
                // Through the tab bar, so the learn tab's login rule applies.
                row(R.string.my_courses) { activity?.findViewById<BottomNavigationView>(ViewIds.bottomNavigation)?.selectedItemId = R.id.navigation_learn },
                row(R.string.my_download) { MyDataLibraryActivity.start(activity) },
                row(R.string.setting_about) { WebActivity.start(activity, getString(R.string.setting_about), Const.ROUTER_ABOUT) },
                row(R.string.my_setting) { SettingActivity.Companion.start(activity) }
        ))
    }

    /**
     * The label is resolved once, when the row is built, and the title stays fixed after that. The
     * lambda runs only when the row's left click listener fires.
     */
    private fun row(label: Int, onClick: () -> Unit): PersonalSettingViewModel {
        val row = PersonalSettingViewModel()
        row.titleText.set(getString(label))
        row.leftClickListener = View.OnClickListener { onClick() }
        return row
    }

    /**
     * Each row is its own model (PersonalSettingViewModel: titleText, leftClickListener).
     */
    inner class MineAdapter : BaseAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // Inflated with attachToParent false, because RecyclerView adds the item view to the
            // parent itself.
            val binding: ItemMineBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_mine, parent, false)
            return object : BaseViewHolder(binding) {
                // Every item given to setData must be a PersonalSettingViewModel. Any other item,
                // or null, fails this cast when the row is bound.
                override fun initXmlModel(data: Any?, position: Int): BaseViewModel = data as PersonalSettingViewModel
            }
        }
    }
}
