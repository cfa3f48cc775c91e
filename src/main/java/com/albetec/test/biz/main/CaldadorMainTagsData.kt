package com.albetec.test.biz.main

import android.os.Parcel
import android.os.Parcelable

/**
 * A shop tag. isSelected is kept out of the constructor, so equality compares id, name and color
 * only, and a selected tag still equals the same tag from the server.
 */
data class CaldadorMainTagsData(
    var id: String,
    var name: String,
    var color: String
) : Parcelable {
    var isSelected: Boolean = false

    companion object CREATOR : Parcelable.Creator<CaldadorMainTagsData> {
        override fun createFromParcel(parcel: Parcel): CaldadorMainTagsData {
            return CaldadorMainTagsData(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CaldadorMainTagsData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(color)
    }
}
