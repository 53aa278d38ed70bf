package app.bookshelf.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import velvitro.reader.record.model.dao.Record
import java.io.Serializable

class BookshelfNavDirections private constructor() {
    companion object {
        /**
         * When no record is passed, the argument is still written, as null.
         */
        fun toDownloadAction(recordToDownload: Record? = null): NavDirections {
            return ActionBookshelfDownload(recordToDownload)
        }
    }

    private class ActionBookshelfDownload(private val recordToDownload: Record? = null) : NavDirections {
        override fun getActionId(): Int = es.velvitro.digcomp.R.id.action_global_bookshelf_nav_graph

        override fun getArguments(): Bundle {
                val returnBundle = Bundle()
                // A runtime check on the Record class picks putParcelable or putSerializable. If
                // Record is neither, the bundle stays empty.
                if (Parcelable::class.java.isAssignableFrom(Record::class.java)) {
                    returnBundle.putParcelable("recordToDownload", this.recordToDownload as? Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Record::class.java)) {
                    returnBundle.putSerializable("recordToDownload", this.recordToDownload as? Serializable)
                }
                return returnBundle
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionBookshelfDownload) return false
            // Compares records with Record's own equals, so two actions carrying equal records
            // count as equal.
            if (this.recordToDownload != other.recordToDownload) return false
            return true
        }

        override fun hashCode(): Int {
            // A null record hashes to 0, which matches equals treating two null records as equal.
            var result = recordToDownload?.hashCode() ?: 0
            return result
        }

        override fun toString(): String {
            return "ActionGlobalBookshelfNavGraph(recordToDownload=$recordToDownload)"
        }
    }
}
