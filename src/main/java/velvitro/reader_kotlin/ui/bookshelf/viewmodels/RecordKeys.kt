package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import velvitro.reader.record.model.dao.Record

/**
 * The key a record's loan and download are stored under: the id, then "_licence" or "_FREE"
 * (the same key a loan record's storageKey gives).
 */
internal val Record.fullRecordId: String
    get() = buildTitleKey()
