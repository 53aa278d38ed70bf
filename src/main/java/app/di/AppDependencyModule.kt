package app.di

import app.annotation2.RecordDao
import app.book.BookDao
import app.book.BookInfoDao
import app.book.LoanedBookDao
import app.book.BookStreamDao
import app.book.LastUsedDao
import app.book.LoanSource
import app.lastused.LastUsedRecordDao
import app.favorites.FavoriteDao
import app.zalvilor.QuanerelLoanDao
import app.holds2.EventBus
import app.holds2.HoldDao
import app.eltaro.EltaRoDao
import app.statistics.EBookStatisticsDao
import app.statistics.storage.StatisticsEventDao
import org.koin.dsl.module

/**
 * Each DAO is a Koin single, so one instance is shared app-wide; every provider takes it from the
 * one AppDatabase in the scope.
 */
val AppDependencyModule = module {

    single<HoldDao>(definition = HoldsDaoProvider)
    single<app.holds2.EltaRoDao> { app.holds2.HoldStore(get()) }
    single<StatisticsEventDao>(definition = StatisticsDaoProvider)
    single<EBookStatisticsDao>(definition = StatisticsEventReaderDaoProvider)
    single<FavoriteDao>(definition = FavoritesDaoProvider)
    single<QuanerelLoanDao>(definition = QuanerelLoanDaoProvider)
    single<BookInfoDao>(definition = BookInfoDaoProvider)
    single<LoanedBookDao>(definition = LoanedBookDaoProvider)
    single<LastUsedRecordDao>(definition = LastUsedRecordDaoProvider)
    single<LastUsedDao>(definition = LastReadingDaoProvider)

    // These bindings resolve lazily on first injection, so ordering within the module does not
    // affect construction order.
    single<BookStreamDao>(definition = BookStreamDaoProvider)
    single<BookDao>(definition = BookDaoProvider)
    single<LoanSource>(definition = LoanSourceProvider)
    single<RecordDao>(definition = RecordDaoProvider)

    single<EltaRoDao>(definition = EltaRoDaoProvider)


    // EventBus is bound to whatever EventBusProvider returns; injecting EventBus
    // yields that DAO instance.
    single<EventBus>(definition = EventBusProvider)
}
