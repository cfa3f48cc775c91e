/*
 * Carries one visit record (visited time, optional note id and note text) between Android
 * components by writing its three strings to a Parcel and reading them back in the same order.
 */
package com.albetec.test.biz.detail

import android.os.Parcel
import android.os.Parcelable

data class CaldadorVisitorResponseData(
    var visited_time:String,
    var note_id:String?,
    var note:String?
) : Parcelable {
    companion object CREATOR:Parcelable.Creator<CaldadorVisitorResponseData>{
        override fun createFromParcel(parcel: Parcel): CaldadorVisitorResponseData {
            // The three reads follow the order writeToParcel writes them (visited_time, note_id,
            // note), so changing the order on either side would put values in the wrong fields.
            return CaldadorVisitorResponseData(parcel.readString(),parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CaldadorVisitorResponseData?> {
            return arrayOfNulls<CaldadorVisitorResponseData>(size)
        }
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(visited_time)
        parcel.writeString(note_id)
        parcel.writeString(note)
    }
}
