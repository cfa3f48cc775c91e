package com.albetec.test.biz.main

import kotlin.reflect.KMutableProperty0

/**
 *
 * @ProjectName:    CaldaDor
 * @Description:     MainActivity.caldadorMainAdapter 的属性引用
 */
internal class CaldadorMainAdapterReference(activity: MainActivity) : KMutableProperty0<CaldadorMainAdapter?> by activity::caldadorMainAdapter
