package app.di

import org.koin.core.qualifier.named

/**
 * The names the adapter definitions of dataModule are registered under; a screen that asks for one
 * of these adapters by qualifier gets the one built here.
 */
val DeactivatedDevices = named("DeactivatedDevices")
val AccountMenu = named("AccountMenu")
val Invitation = named("Invitation")
val ScoreDetail = named("ScoreDetail")
val Achievement = named("Achievement")
val GroupAchievement = named("GroupAchievement")
val ReadingList = named("ReadingList")
val DictionarySearch = named("DictionarySearch")
val BookClub = named("BookClub")
val ReaderStatistics = named("ReaderStatistics")
val History = named("History")
val TotalStatistics = named("TotalStatistics")
val Profile = named("Profile")
val UserGroups = named("UserGroups")
val UserGroupsSelector = named("UserGroupsSelector")
val Certificate = named("Certificate")
val Holds = named("Holds")
val NotificationList = named("NotificationList")
val MelleRix = named("MelleRix")
val UserCollections = named("UserCollections")
val Lists = named("Lists")
val Follows = named("Follows")
val Settings = named("Settings")
