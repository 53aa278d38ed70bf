/*
 * Holds one catalog banner's fields and lets Android pass it through a Parcel. writeToParcel
 * writes the five strings and then the section's enum name in a fixed order, and CREATOR reads
 * them back in that same order, rebuilding the section with valueOf.
 */
package velvitro.reader_kotlin.ui.catalog.domain

import android.os.Parcel
import android.os.Parcelable
import catalog.model.CatalogSection

data class BannerUi(
    val recordId: String,
    val imageUrl: String,
    val title: String,
    val description: String,
    val link: String,
    val typeBanner: CatalogSection

): Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel field for field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(recordId)
        out.writeString(imageUrl)
        out.writeString(title)
        out.writeString(description)
        out.writeString(link)
        out.writeString(typeBanner.name)

    }

    companion object CREATOR : Parcelable.Creator<BannerUi> {
        override fun createFromParcel(parcel: Parcel): BannerUi {
            return BannerUi(
                recordId = parcel.readString()!!,
                imageUrl = parcel.readString()!!,
                title = parcel.readString()!!,
                description = parcel.readString()!!,
                link = parcel.readString()!!,
                typeBanner = CatalogSection.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<BannerUi?> {
            return arrayOfNulls(size)
        }
    }

}
