package app.di

import velvitro.reader.base.view.AppDatabase
import app.annotation2.RecordDao

/**
 * Returns a RecordDao, obtained from the AppDatabase's getAnnotationDao accessor.
 */
internal object AnnotationDaoProvider : Function2<nz.a_2, kz.a_2, RecordDao> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): RecordDao {
            return scope.f<AppDatabase>(AppDatabase::class, null, null).getAnnotationDao()
        }
    }
