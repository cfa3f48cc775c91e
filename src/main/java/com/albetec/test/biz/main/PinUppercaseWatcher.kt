/*
 * Keeps the pin field's text upper-case while the user types.
 */
package com.albetec.test.biz.main

import android.text.Editable
import android.text.TextWatcher

import com.albetec.test.biz.common.PinEntryEditText

import kotlin.jvm.internal.Ref

/**
 *
 * @ProjectName:    Caldador
 * @Description:     用法请看用到它的地方
 */
class PinUppercaseWatcher(private val pinView: Ref.ObjectRef<PinEntryEditText?>) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        // Removing the watcher before setText stops the change from calling onTextChanged again in
        // a loop. The cursor is then placed at the end of the text before the watcher is added
        // back.
        pinView.element!!.removeTextChangedListener(this)
        pinView.element!!.setText(s.toString().toUpperCase())
        pinView.element!!.setSelection(s.toString().length)
        pinView.element!!.addTextChangedListener(this)
    }
}
