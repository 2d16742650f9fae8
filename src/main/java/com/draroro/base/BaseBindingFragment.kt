package com.draroro.base

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.databinding.f_2
import androidx.fragment.app.Fragment
import e.a.b0.a_2
import e.a.b0.b_2

/**
 * Fragment的基类
 */
abstract class BaseBindingFragment<B : ViewDataBinding> : Fragment() {

    private val disposables = a_2()
    protected var binding: B? = null
        private set

    abstract fun getLayoutId(): Int

    open fun initListeners() {}

    abstract fun initView()

    /**
     * 初始化数据
     */
    open fun initData() {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before any view exists, so initData must not use
        // binding.
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // The root is not attached here; the fragment manager adds it. initView and initListeners
        // run after binding is set, on every view recreation.
        binding = f_2.e(LayoutInflater.from(context), getLayoutId(), container, false)
        initView()
        initListeners()
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared on view teardown rather than fragment destroy, so work added via addDisposable
        // ends with the view.
        clearDisposables()
        super.onDestroyView()
    }

    fun addDisposable(disposable: b_2?) {
        if (disposable != null) {
            disposables.b(disposable)
        }
    }

    fun clearDisposables() {
        disposables.d()
    }

    /**
     * 关闭Loading对话框
     */
    fun closeLoading() {
        // Does nothing unless attached to a BaseBindingActivity.
        if (isAdded && activity != null && activity is BaseBindingActivity<*>) {
            (activity as BaseBindingActivity<*>).closeLoadingDialog()
        }
    }

    /**
     * 显示指定对话框
     */
    fun <D> showDialog(clazz: Class<D>) where D : AlertDialog {
        if (isAdded && activity != null && activity is BaseBindingActivity<*>) {
            (activity as BaseBindingActivity<*>).showDialog(clazz)
        }
    }

}
