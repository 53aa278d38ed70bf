package app.di

import app.annotation2.RecordDao
import app.book.BookDao
import app.book.BookInfoDao
import app.book.BookInfoDao2
import app.book.BookStreamDao
import app.book.LastUsedDao
import app.book.LoanSource
import app.bookmark.BookmarkDao
import app.favorites.FavoriteDao
import app.zalvilor.QuanerelLoanDao
import app.holds2.EventBus
import app.holds2.HoldsDao
import app.eltaro.EltaRoDao
import app.statistics.EBookStatisticsDao
import app.statistics.storage.StatisticsEventDao
import org.koin.dsl.module

/**
 * Each DAO is a Koin single, so one instance is shared app-wide; every provider receives the same
 * resolved dependency through get().
 */
val AppDependencyModule = module {

    single<HoldsDao> { HoldsDaoProvider.getDao(get()) }
    single<StatisticsEventDao> { StatisticsDaoProvider.getDao(get()) }
    single<EBookStatisticsDao> { StatisticsEventReaderDaoProvider.getDao(get()) }
    single<FavoriteDao> { FavoritesDaoProvider.getDao(get()) }
    single<QuanerelLoanDao> { QuanerelLoanDaoProvider.getDao(get()) }
    single<BookInfoDao> { BookInfoDaoProvider.getDao(get()) }
    single<BookInfoDao2> { LoanDaoProvider.getDao(get()) }
    single<BookmarkDao> { BookmarkDaoProvider.getDao(get()) }
    single<LastUsedDao> { LastReadingDaoProvider.getDao(get()) }

    // These bindings resolve lazily on first injection, so ordering within the module does not
    // affect construction order.
    single<BookStreamDao> { BookStreamDaoProvider.getDao(get()) }
    single<BookDao> { BookDaoProvider.getDao(get()) }
    single<LoanSource> { MediaInfoDaoProvider.getDao(get()) }
    single<RecordDao> { AnnotationDaoProvider.getDao(get()) }

    single<EltaRoDao> { EltaRoDaoProvider.getDao(get()) }


    // EventBus is bound to whatever CyraVelUserDaoProvider returns; injecting EventBus
    // yields that DAO instance.
    single<EventBus> { CyraVelUserDaoProvider.getDao(get()) }
}
