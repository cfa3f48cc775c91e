/*
 * Stand-in for kotlin-preferences' PreferenceHolder (com.marcinmoskala.kotlinpreferences), which no
 * reachable registry serves: properties bound to SharedPreferences fields named after the property,
 * in a file named after the holder, for the String and Int fields this app declares.
 */
package com.marcinmoskala.kotlinpreferences

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class PreferenceHolder {

    protected fun <T : Any> bindToPreferenceField(default: T): ReadWriteProperty<PreferenceHolder, T> =
        object : ReadWriteProperty<PreferenceHolder, T> {
            @Suppress("UNCHECKED_CAST")
            override fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): T =
                (thisRef.preferences.all[property.name] ?: default) as T

            override fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: T) {
                val editor = thisRef.preferences.edit()
                when (value) {
                    is Int -> editor.putInt(property.name, value)
                    else -> editor.putString(property.name, value.toString())
                }
                editor.apply()
            }
        }

    private val preferences: SharedPreferences
        get() = context!!.getSharedPreferences(javaClass.simpleName, Context.MODE_PRIVATE)

    companion object {
        private var context: Context? = null

        fun setContext(context: Context) {
            this.context = context.applicationContext
        }
    }
}
