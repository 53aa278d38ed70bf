package velvitro.reader_kotlin.ui.more.viewmodels

import app.common.Event
import kotlinx.coroutines.flow.FlowCollector
import mappers.UserGroupsMapper
import app.usergroup.UserGroups

internal class UserGroupsCollector(private val model: MoreViewModel) : FlowCollector<UserGroups> {
    override suspend fun emit(value: UserGroups) {
        model.userGroups = UserGroupsMapper.toUi(value)
        model._userGroupVisible.value = Event(value.belongedGroups.isNotEmpty() || value.ownedGroups.isNotEmpty())
    }
}
