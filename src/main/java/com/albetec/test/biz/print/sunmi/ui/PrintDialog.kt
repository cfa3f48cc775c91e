/*
 * Builds the printer-related AlertDialogs from inflated layouts: a notice that printing is
 * unsupported, an error prompt filled from a PrintStatusBean, and a progress dialog. Each method
 * inflates its own view, then creates and shows the dialog. It then wires the view's buttons to
 * dismiss it. The class keeps no state between calls.
 */
package com.albetec.test.biz.print.sunmi.ui

import android.app.Dialog
import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.widget.TextView
import com.albetec.test.biz.R
import com.albetec.test.biz.print.sunmi.utils.PrintStatusBean

class PrintDialog {

    fun showUnsupportPrint(context: Context) {
        var inflater = LayoutInflater.from(context)
        var view = inflater.inflate(R.layout.layout_unsupport_print, null)
        var builder: AlertDialog.Builder = AlertDialog.Builder(context).setView(view)
        val dialog = builder.create()
        dialog.show()

        // Wiring after show() works because the inflated view is already this dialog's content.
        view.findViewById<TextView>(R.id.confirm).setOnClickListener {
            dialog?.dismiss()
        }
    }

    fun showPrintCommonError(context: Context, bean: PrintStatusBean, action: (() -> Unit)? = null) {
        var inflater = LayoutInflater.from(context)
        var view = inflater.inflate(R.layout.dialog_common_error, null)
        var builder: AlertDialog.Builder = AlertDialog.Builder(context).setView(view)
        val dialog = builder.create()
        dialog.show()

        view.findViewById<TextView>(R.id.title).text = bean.title
        view.findViewById<TextView>(R.id.content).text = bean.content
        view.findViewById<TextView>(R.id.cancel_print).setOnClickListener {
            dialog?.dismiss()
        }
        // The optional action runs only on continue and after dismissal; cancel just closes the
        // dialog.
        view.findViewById<TextView>(R.id.continue_print).setOnClickListener {
            dialog?.dismiss()
            action?.invoke()
        }
    }

    /**
     * Returns the shown dialog without any button, so the caller must dismiss it. Outside touches
     * do not close it, although setCancelable is left at its default.
     */
    fun showPrinting(context: Context): Dialog {
        var inflater = LayoutInflater.from(context)
        var view = inflater.inflate(R.layout.dialog_printing, null)
        var dialog = AlertDialog.Builder(context).setView(view).create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        return dialog
    }

}
