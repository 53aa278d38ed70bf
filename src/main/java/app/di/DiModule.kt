/*
 * Registers a Koin factory for every list adapter the screens use, so each request gets a fresh
 * adapter instead of one shared between views. Each adapter except BookshelfAdapter is built with
 * no arguments and no dependency lookups. Two classes both named UserListsAdapter, from different
 * packages, are registered side by side. Because they are different types, neither definition
 * overrides the other.
 */
package app.di

import app.authors.ui.JalroDexAdapter
import app.bookshelf.adapter.BookshelfAdapter
import app.devices.ui.DeactivateDevicesAdapter
import app.mellerix.view.MelleRixAdapter
import app.search3.SearchWordAdapter
import app.usergroups.view.StringListAdapter
import app.usergroups.view.UserGroupsAdapter
import app.user.adapters.AccountMenuAdapter
import app.user.adapters.InvitationAdapter
import app.bookclub.adapter.BookClubAdapter
import checkouts.history.HistoryAdapter
import gamification.adapters.BadgeAdapter
import gamification.adapters.BadgeGroupAdapter
import gamification.adapters.ScoreDetailAdapter
import holds.ui.HoldsAdapter
import items.ItemAdapter
import mv.NotificationListAdapter
import options.OptionGroupsAdapter
import du.OptionsAdapter
import org.koin.core.module.Module
import skills.CertificateAdapter
import statistics.adapters.ReaderStatisticsAdapter
import statistics.adapters.TotalStatisticsAdapter
import userlists.ui.UserListsAdapter
import widgets.WidgetAdapter

/**
 * The unqualified BookshelfAdapter factory does not construct anything itself; it forwards to
 * whatever definition is bound under the UserCollections qualifier. That qualified definition must
 * exist when a BookshelfAdapter is requested, or the lookup fails. The block is a Module receiver
 * lambda, so it only takes effect once applied to a Koin module.
 */
val DiModule: Module.() -> Unit = {
	//HistoryAdapter
	factory { HistoryAdapter() }
	//HoldsAdapter
	factory { HoldsAdapter() }
	//NotificationListAdapter
	factory { NotificationListAdapter() }
	//MelleRixAdapter
	factory { MelleRixAdapter() }
	//BookshelfAdapter
	factory { get<BookshelfAdapter>(UserCollections) }
	//UserListsAdapter
	factory { UserListsAdapter() }
	factory { du.UserListsAdapter() }
	//JalroDexAdapter
	factory { JalroDexAdapter() }
	//OptionsAdapter
	factory { OptionsAdapter() }
	//OptionGroupsAdapter
	factory { OptionGroupsAdapter() }
	//DeactivateDevicesAdapter
	factory { DeactivateDevicesAdapter() }
	//AccountMenuAdapter
	factory { AccountMenuAdapter() }
	//InvitationAdapter
	factory { InvitationAdapter() }
	//ScoreDetailAdapter
	factory { ScoreDetailAdapter() }
	//BadgeAdapter
	factory { BadgeAdapter() }
	//BadgeGroupAdapter
	factory { BadgeGroupAdapter() }
	//ItemAdapter
	factory { ItemAdapter() }
	//SearchWordAdapter
	factory { SearchWordAdapter() }
	//BookClubAdapter
	factory { BookClubAdapter() }
	//ReaderStatisticsAdapter
	factory { ReaderStatisticsAdapter() }
	//TotalStatisticsAdapter
	factory { TotalStatisticsAdapter() }
	//WidgetAdapter
	factory { WidgetAdapter() }
	//UserGroupsAdapter
	factory { UserGroupsAdapter() }
	//StringListAdapter
	factory { StringListAdapter() }
	//CertificateAdapter
	factory { CertificateAdapter() }
}
