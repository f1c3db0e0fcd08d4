/*
 * Holds one editable watermark entry: two flags (switchStyle and switchCan), optional title and
 * content strings, and a WaterMarkEditType. Only switchStyle and contentString can change after
 * construction. writeToParcel flattens the four non-type values, and CREATOR hands a Parcel to the
 * secondary constructor, which reads them back in the same order.
 */
package com.quarolia.show.shelf.widget.stickerview.bean

import android.os.Parcel
import android.os.Parcelable
import stringguard.runtime.codec.impl.StringDecoder

data class WaterMarkEditBean(var switchStyle: Boolean = true, val titleString: String? = null, var contentString: String? = null, val switchCan: Boolean = true, val type: WaterMarkEditType): Parcelable {


    // The type is not written to the parcel, so restoring a bean from one is not supported.
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        throw NotImplementedError(StringDecoder.decode("cFoZX0ldQlhEXV5aGVlKGF5WRBRYWUlcXFVVV0RRVQ4Z") + StringDecoder.decode("RU1JVQ=="))) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each Boolean is written as one byte, 1 or 0. On reading, any nonzero byte becomes true,
        // so the two flags survive a round trip.
        parcel.writeByte(if (switchStyle) 1 else 0)
        // writeString accepts null, so a missing title or content comes back from readString as
        // null.
        parcel.writeString(titleString)
        parcel.writeString(contentString)
        parcel.writeByte(if (switchCan) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<WaterMarkEditBean> {
        override fun createFromParcel(parcel: Parcel): WaterMarkEditBean {
            return WaterMarkEditBean(parcel)
        }

        override fun newArray(size: Int): Array<WaterMarkEditBean?> {
            return arrayOfNulls(size)
        }
    }
}
