/*
 * Collects a four-digit SMS code, one character per EditText, for the phone number passed in the
 * "phone" extra. Each box moves focus to the next as it changes, and any change to the fourth
 * joins all four boxes and hands the result to returnSms. A 60-second countdown label runs
 * alongside, and its end is reported through onCountdownFinished. Both hooks are open so
 * subclasses can replace what happens with the code and the expiry.
 */
package com.selvavio.chaozhi.module.login

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.selvavio.chaozhi.R
import com.selvavio.chaozhi.ViewIds
import com.selvavio.chaozhi.binding.ActivitySmsBinding
import com.draroro.base.BaseActivity

import java.util.Locale
import io.reactivex.disposables.Disposables

open class SmsActivity : BaseActivity<ActivitySmsBinding>() {

    companion object{
        /**
         * 验证码页面
         */
        fun start(activity: Activity?, phone: String){
            // With a null activity nothing is started.
            if (activity != null) {
                val intent = Intent(activity,SmsActivity::class.java)
                intent.putExtra("phone",phone)
                // Request code 1111 matches the one RegisterActivity.onActivityResult checks for
                // the "sms" extra.
                activity.startActivityForResult(intent,1111)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sms
    }

    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(ViewIds.phoneText).text = intent.getStringExtra("phone")?:""
        // Focus starts in the first box so typing begins there.
        findViewById<EditText>(ViewIds.codeFirst).requestFocus()
        findViewById<EditText>(ViewIds.codeFirst).addTextChangedListener(object :TextWatcher{
            // Any change, including a deletion, moves focus to the second box.
            override fun afterTextChanged(editable: Editable?) {
                findViewById<EditText>(ViewIds.codeSecond).requestFocus()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<EditText>(ViewIds.codeSecond).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(editable: Editable?) {
                // Moves focus to the fourth box after any change in the third.
                findViewById<EditText>(ViewIds.codeThird).requestFocus()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<EditText>(ViewIds.codeThird).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(editable: Editable?) {
                findViewById<EditText>(ViewIds.codeFourth).requestFocus()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<EditText>(ViewIds.codeFourth).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(editable: Editable?) {
                // The code is joined in box order. For example, boxes holding 1, 2 and 3 plus a
                // typed 4 give "1234". This runs on every change to the fourth box.
                var sms = ""
                sms += findViewById<EditText>(ViewIds.codeFirst).text
                sms += findViewById<EditText>(ViewIds.codeSecond).text
                sms += findViewById<EditText>(ViewIds.codeThird).text
                sms += editable.toString()
                returnSms(sms)
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // This countdown only updates the label; nothing on this screen requests a new code. It
        // ends with the screen.
        addDisposable(Disposables.fromAction(SmsCountDownTimer(60000, 1000).start()::cancel))
    }
    override fun initViewModel() {
    }

    /**
     * Hands the entered code on. Here it goes back as the result of start; LoginSmsConfirmActivity
     * logs in with it instead.
     */
    open fun returnSms(smsCode: String) {
        // The code goes back under the "sms" key with RESULT_OK, and the screen closes.
        val intent = Intent()
        intent.putExtra("sms",smsCode)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    /**
     * Called when the countdown label has reached its end.
     */
    open fun onCountdownFinished() {
    }

    inner class SmsCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Shows the remaining whole seconds, e.g. 45800 ms left gives 45.
            findViewById<TextView>(ViewIds.countdownText).text = String.format(Locale.getDefault(),getString(R.string.getCodeFormat),millisUntilFinished.toInt() / 1000)
        }

        override fun onFinish() {
            // The label is pinned to "0s" because the last tick can stop above zero, and then the
            // hook runs.
            findViewById<TextView>(ViewIds.countdownText).text = "0s"
            onCountdownFinished()
        }
    }
}
