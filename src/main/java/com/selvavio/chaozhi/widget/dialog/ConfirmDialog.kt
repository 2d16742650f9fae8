/*
 * Builds a full-width confirmation dialog that can't be cancelled by back or outside taps, from
 * values collected by chained setters. The setters only store title, message, button texts and
 * listeners. onCreate inflates the layout, and initView copies the stored fields into the views,
 * both at creation and on every show, so setters called after creation apply on the next show.
 */
package com.selvavio.chaozhi.widget.dialog

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.selvavio.chaozhi.R
import com.selvavio.chaozhi.binding.ConfirmDialogBinding

/**
 * 确认提示框
 */
class ConfirmDialog(context: Context) : AlertDialog(context) {
    private var binding: ConfirmDialogBinding? = null
    private var message: String? = null
    private var title: String? = null
    private var cancel = "取消"
    private var cancelClick: View.OnClickListener? = null
    private var confirm = "确定"
    private var confirmClick: View.OnClickListener? = null
    private var autoDismiss = true

    /**
     * 消息内容
     */
    fun setMessage(message: String): ConfirmDialog {
        this.message = message
        return this
    }

    /**
     * 标题
     */
    fun setTitle(title: String): ConfirmDialog {
        this.title = title
        return this
    }

    /**
     * 取消文本及点击回调
     */
    fun setOnCancelClick(cancel: String, cancelClick: View.OnClickListener): ConfirmDialog {
        // An empty text keeps the current label; the listener is replaced either way.
        if (!TextUtils.isEmpty(cancel)) this.cancel = cancel
        this.cancelClick = cancelClick
        return this
    }

    /**
     * 确定文本及点击回调
     */
    fun setOnConfirmClick(confirm: String, confirmClick: View.OnClickListener, autoDismiss: Boolean = true): ConfirmDialog {
        if (!TextUtils.isEmpty(confirm)) this.confirm = confirm
        this.confirmClick = confirmClick
        // When false, confirming leaves the dialog open and the caller must dismiss it.
        this.autoDismiss = autoDismiss
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, since window features can't be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate<ConfirmDialogBinding>(LayoutInflater.from(context), R.layout.dialog_confirm, null, false)
        setContentView(binding!!.root)
        // Back key and outside taps are ignored, so only the two buttons close the dialog.
        setCancelable(false)

        setOnShowListener { initView() }
        window?.apply {
            val lp: WindowManager.LayoutParams? = attributes
            // Stretches the window to the screen width in pixels; the null background removes the
            // default dialog frame.
            lp?.width = this@ConfirmDialog.context.resources.displayMetrics.widthPixels
            setBackgroundDrawable(null)
            // Clearing this flag lets the soft keyboard show for this window.
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }

        initView()
    }

    private fun initView() {
        binding?.run {
            titleTv.text = title
            // A 1px fill-and-stroke thickens the glyphs as a faux bold.
            titleTv.paint.style = Paint.Style.FILL_AND_STROKE
            titleTv.paint.strokeWidth = 1f
            contentTv.text = message
            cancelTv.text = cancel
            confirmTv.text = confirm
            // Cancel always dismisses after its listener, unlike confirm.
            cancelTv.setOnClickListener {
                cancelClick?.onClick(cancelTv)
                dismiss()
            }
            confirmTv.setOnClickListener {
                confirmClick?.onClick(confirmTv)
                if (autoDismiss) {
                    dismiss()
                }
            }
            confirmTv.paint.style = Paint.Style.FILL_AND_STROKE
            confirmTv.paint.strokeWidth = 1f
        }
    }
}
