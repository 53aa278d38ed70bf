/*
 * Describes one download command: which content, an optional part and chapter, the license, the
 * action to take and how far to download. Every construction path makes a fresh random UUID id
 * unless one is passed in. The request crosses process boundaries as a Parcelable. writeToParcel
 * writes the fields and Creator reads them back in the same order. equals treats a shared id as a
 * match. Without one, it compares contentId, part, chapter, action and type. sameContent drops the
 * action from that comparison.
 */
package io.audioengine.mobile

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

/**
 * part and chapter default to CHAPTER_NOT_SET (-1). action is the only field that can be changed
 * after construction.
 */
data class DownloadRequest(
  val id: String = UUID.randomUUID().toString(),
  val contentId: String,
  val part: Int = CHAPTER_NOT_SET,
  val chapter: Int = CHAPTER_NOT_SET,
  val licenseId: String,
  var action: Action = Action.START,
  val type: Type = Type.TO_END_WRAP,
  val restrictToWifi: Boolean = false
) : Parcelable {

  constructor(
    contentId: String,
    part: Int = CHAPTER_NOT_SET,
    chapter: Int = CHAPTER_NOT_SET,
    licenseId: String,
    action: Action = Action.START,
    type: Type = Type.TO_END_WRAP,
    restrictToWifi: Boolean = false
  ) : this(
    id = UUID.randomUUID().toString(),
    contentId = contentId,
    part = part,
    chapter = chapter,
    licenseId = licenseId,
    action = action,
    type = type,
    restrictToWifi = restrictToWifi
  )

  /**
   * This overload and the one below always set part and chapter to CHAPTER_NOT_SET. The next one
   * also fixes action to START and type to TO_END_WRAP.
   */
  constructor(
    contentId: String,
    licenseId: String,
    action: Action = Action.START,
    type: Type = Type.TO_END_WRAP,
    restrictToWifi: Boolean = false
  ) : this(
    id = UUID.randomUUID().toString(),
    contentId = contentId,
    part = CHAPTER_NOT_SET,
    chapter = CHAPTER_NOT_SET,
    licenseId = licenseId,
    action = action,
    type = type,
    restrictToWifi = restrictToWifi
  )

  constructor(
    contentId: String,
    licenseId: String,
    restrictToWifi: Boolean = false
  ) : this(
    id = UUID.randomUUID().toString(),
    contentId = contentId,
    part = CHAPTER_NOT_SET,
    chapter = CHAPTER_NOT_SET,
    licenseId = licenseId,
    action = Action.START,
    type = Type.TO_END_WRAP,
    restrictToWifi = restrictToWifi
  )

  enum class Type {
    SINGLE,
    TO_END,
    TO_END_WRAP
  }

  enum class Action {
    START,
    STOP,
    PAUSE,
    PAUSE_ALL,
    CANCEL,
    CANCEL_ALL,
    DELETE,
    DELETE_ALL
  }

  override fun describeContents() = 0

  override fun equals(other: Any?): Boolean {
    "Comparing $this to $other"
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as DownloadRequest
    // A matching id returns true at once, before any other field is checked. licenseId and
    // restrictToWifi are never compared.
    if (this.id == other.id) return true
    if (contentId != other.contentId) return false
    if (part != other.part) return false
    if (chapter != other.chapter) return false
    return if (action != other.action) false else type == other.type
  }

  /**
   * Folds contentId, part, chapter, action and type with the 31 multiplier, and Int overflow
   * wraps. For example, a contentId hash of 97 with part -1 and chapter -1 gives 2888735 before
   * action and type are folded in.
   */
  override fun hashCode(): Int {
    return (((contentId.hashCode() * 31 + part) * 31 + chapter) * 31 + action.hashCode()) *
      31 + type.hashCode()
  }

  /**
   * Unlike equals, this has no id shortcut and ignores action. So a PAUSE request and a START
   * request for the same chapter and type match.
   */
  fun sameContent(other : DownloadRequest) : Boolean {
    if (this.contentId != other.contentId) return false
    if (this.part != other.part) return false
    if (this.chapter != other.chapter) return false
    if (this.type != other.type) return false
    return true
  }

  override fun toString(): String {
    return "DownloadRequest(id='$id', contentId=$contentId, part=$part, chapter=$chapter," +
      " licenseId=$licenseId, type=$type, action=$action, restrictToWifi=$restrictToWifi)"
  }

  /**
   * The write order must match createFromParcel exactly. Enums are written as their names, and
   * restrictToWifi as 1 or 0.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(this.id)
    out.writeString(this.contentId)
    out.writeInt(this.part)
    out.writeInt(this.chapter)
    out.writeString(this.licenseId)
    out.writeString(this.action.name)
    out.writeString(this.type.name)
    out.writeInt(if (this.restrictToWifi) 1 else 0)
  }

  companion object {
    const val CHAPTER_NOT_SET = -1
    /**
     * Android finds this static field by the name CREATOR when rebuilding instances.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<DownloadRequest> = Creator()
  }

  class Creator : Parcelable.Creator<DownloadRequest> {
    /**
     * A null string throws through !!, and an enum name that is not in Action or Type throws from
     * valueOf.
     */
    override fun createFromParcel(parcel: Parcel) = DownloadRequest(
      id = parcel.readString()!!,
      contentId = parcel.readString()!!,
      part = parcel.readInt(),
      chapter = parcel.readInt(),
      licenseId = parcel.readString()!!,
      action = Action.valueOf(parcel.readString()!!),
      type = Type.valueOf(parcel.readString()!!),
      restrictToWifi = parcel.readInt() != 0
    )

    override fun newArray(size: Int) = arrayOfNulls<DownloadRequest>(size)
  }
}
