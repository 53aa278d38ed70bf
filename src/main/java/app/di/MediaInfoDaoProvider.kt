package app.di

import velvitro.reader.base.view.AppDatabase
import app.book.LoanSource

/**
 * Returns a LoanSource, obtained from the AppDatabase's getMediaInfoDao accessor.
 */
internal object MediaInfoDaoProvider : Function2<nz.a_2, kz.a_2, LoanSource> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): LoanSource {
            return scope.f<AppDatabase>(AppDatabase::class, null, null).getMediaInfoDao()
        }
    }
