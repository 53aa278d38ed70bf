package recordformat

import velvitro.reader.library.model.dao.enums.BookInfoFormat

/** A record's format as a list shows it, with the cover that stands for it. */
data class RecordFormatUi(val recordId: String, val format: BookInfoFormat, val cover: String)
