/*
 * Carries a state code with the title and text that showPrintCommonError displays.
 */
package com.albetec.test.biz.print.sunmi.utils

data class PrintStatusBean(val state: Int, val title: String, val content: String)
