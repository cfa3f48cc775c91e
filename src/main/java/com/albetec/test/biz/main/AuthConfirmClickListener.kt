/*
 * Handles the confirm button of a licence-plate dialog. When the two-character entry is filled in,
 * it closes the dialog, shows loading and requests a business code for the list row at `position`.
 * Otherwise it flags the pin field as incomplete. The dialog and views arrive as Ref.ObjectRef
 * holders, so each element must be assigned before the first click. The request result goes to
 * BusinessDetailConsumer or BusinessDetailErrorConsumer, which read `activity` and `position` back
 * from this listener.
 */
package com.albetec.test.biz.main

import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.albetec.test.biz.common.PinEntryEditText
import com.albetec.test.biz.common.toMain
import com.albetec.test.biz.network.CaldadorCarRepository

import io.reactivex.rxkotlin.plusAssign

import kotlin.jvm.internal.Ref

/**
 *
 * @ProjectName:    Caldador
 * @Description:     用法请看用到它的地方
 */
internal class AuthConfirmClickListener(
    internal val activity: MainActivity,
    private val contentView: Ref.ObjectRef<PinEntryEditText?>,
    private val dialog: Ref.ObjectRef<AlertDialog?>,
    internal val position: Int,
    private val startView: Ref.ObjectRef<TextView?>,
    private val endView: Ref.ObjectRef<TextView?>,
    private val pinView: Ref.ObjectRef<PinEntryEditText?>
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only an entry of exactly two characters passes. A null text or any other length, such as
        // 1 or 3, takes the error branch.
        if (contentView.element!!.text != null && contentView.element!!.text.length == 2) {
            dialog.element!!.dismiss()
            activity.hideSoftKeyboard()
            activity.showLoadingDialog()
            // The disposable joins the activity's composite. A null licence number or missing
            // first insurance title is sent as "". The third argument joins start text, the
            // upper-cased entry and end text, so "A" + "bc" + "12" gives "ABC12".
            activity.compositeDisposable += CaldadorCarRepository.getBusinessCode(
                activity.caldadorMainAdapter!!.data[position].license_no ?: "",
                activity.caldadorMainAdapter!!.data[position].insurances?.firstOrNull()?.title ?: "",
                startView.element!!.text.toString() + contentView.element!!.text.toString()
                    .toUpperCase() + endView.element!!.text
            )
                .toMain()
                .subscribe(BusinessDetailConsumer(this), BusinessDetailErrorConsumer(this))
        } else {
            // These three calls mark the pin field as in error and redraw it before the toast asks
            // for the full plate number.
            pinView.element!!.setError(true)
            pinView.element!!.updateDrawableState(false, false)
            pinView.element!!.invalidate()
            Toast.makeText(activity, "请补全完整车牌号", Toast.LENGTH_SHORT).show()
        }
    }
}
