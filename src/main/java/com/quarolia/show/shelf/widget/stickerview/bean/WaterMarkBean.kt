/*
 * Holds two drawable resource ids and a WaterMarkType for a watermark, and makes the bean
 * Parcelable. writeToParcel stores only the two ints. CREATOR passes an incoming Parcel to the
 * secondary constructor, which reads the two ints back before it gets to the type argument.
 */
package com.quarolia.show.shelf.widget.stickerview.bean

import android.os.Parcel
import android.os.Parcelable
import stringguard.runtime.codec.impl.StringDecoder

data class WaterMarkBean(val drawable : Int, val smallDrawable : Int, val type: WaterMarkType) : Parcelable{
    // The type is not written to the parcel, so restoring a bean from one is not supported.
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            throw NotImplementedError(StringDecoder.decode("cFoZX0ldQlhEXV5aGVlKGF5WRBRYWUlcXFVVV0RRVQ4Z") + StringDecoder.decode("RU1JVQ=="))) {
    }

    /**
     * The write order, drawable then smallDrawable, must match the read order in the Parcel
     * constructor, or the two ids come back swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(drawable)
        parcel.writeInt(smallDrawable)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<WaterMarkBean> {
        override fun createFromParcel(parcel: Parcel): WaterMarkBean {
            return WaterMarkBean(parcel)
        }

        override fun newArray(size: Int): Array<WaterMarkBean?> {
            return arrayOfNulls(size)
        }
    }
}
