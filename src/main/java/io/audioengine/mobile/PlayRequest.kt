package io.audioengine.mobile

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds what is needed to start playback: the license, the content id, the part and chapter,
 * the start position, the playback speed and the Wi-Fi restriction flag.
 */
data class PlayRequest(
    val license: String,
    val contentId: String,
    val part: Int,
    val chapter: Int,
    val position: Long = 0L,
    val speed: Float = 1.0f,
    val restrictToWifi: Boolean? = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(license)
            writeString(contentId)
            writeInt(part)
            writeInt(chapter)
            writeLong(position)
            writeFloat(speed)
            // A leading 0 marks a null value; otherwise 1 is followed by the flag itself.
            if (restrictToWifi == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // For example, false is written as 1 then 0, while null writes a single 0.
                writeInt(if (restrictToWifi) 1 else 0)
            }
        }
    }

    class Creator : Parcelable.Creator<PlayRequest> {
        override fun createFromParcel(parcel: Parcel): PlayRequest {
            // Fields are read in exactly the order writeToParcel writes them, so changing either
            // side alone shifts every later value.
            return PlayRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PlayRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayRequest> = Creator()
    }
}
