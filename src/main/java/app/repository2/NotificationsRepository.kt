package app.repository2

import app.library.model.Notification
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import app.repository.ResourceDataSource
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * 通知仓库
 *
 * 负责管理通知相关的数据操作，包括获取通知列表、标记已读、删除通知等功能。
 *
 *
 * - 通知的获取、分页加载、本地缓存
 * - 未读通知数量统计
 * - 通知已读状态标记
 * - 通知删除管理
 * - 本地文件同步状态管理
 *
 * @property remoteDataSource 远程数据源，用于与服务器API交互
 * @property localDataSource 本地数据源，用于缓存通知数据到数据库
 * @property localFileDataSource 本地文件数据源，用于管理文件同步状态
 * @property resourceDataSource 资源数据源，用于检查资源可用性
 * @sample
 * ```kotlin
 * val repository = NotificationsRepository(remoteDataSource, localDataSource, fileDataSource, resourceDataSource)
 *
 * // 获取未读通知数量
 * repository.getCountUnreadNotifications()
 *   .collect { count -> updateUnreadBadge(count) }
 *
 * // 获取通知列表
 * repository.getNotificationList(0, 15)
 *   .collect { notifications ->
 *     updateUI(notifications)
 *   }
 * ```
 */
class NotificationsRepository(
    private val remoteDataSource: ReaderApi,
    private val localDataSource: LocalDataSource,
    private val localFileDataSource: LocalFileDataSource,
    private val resourceDataSource: ResourceDataSource
) {
    /**
     * 检查资源是否可用
     *
     * @return 资源是否可用
     */
    fun isResourceAvailable() = resourceDataSource.openNotificationsInNotificationSection()

    /**
     * 删除通知
     *
     * 从远程服务器和本地数据库中同时删除指定的通知。
     * 如果远程删除失败，仍会删除本地缓存数据。
     *
     * @param notificationIds 要删除的通知ID列表
     * @return 远程删除成功时包含全部通知ID的Flow，否则为空列表
     *
     */
    fun deleteNotifications(notificationIds: List<String>) = flow<List<String>> {
        // The remote call runs first; if it throws, no local rows are deleted and the trailing
        // catch ends the flow with no emission.
        val remoteSuccess = remoteDataSource.areBooksAvailable(notificationIds)
        val localSuccess = notificationIds.map {
            val notification = localDataSource.getNotification(it)
            // IDs with no cached notification are skipped, so local deletion happens only for rows
            // that exist.
            notification?.let { localDataSource.deleteNotification(it) }
        }
        // Only the remote result picks what is emitted; local deletion has already run either way.
        if (remoteSuccess) {
            emit(notificationIds)
        } else {
            emit(ArrayList())
        }
    }.flowOn(AppDispatchers.io()).catch { }

    /**
     * 获取未读通知数量
     *
     * 优先从远程服务器获取未读通知数量，
     * 出错时则从本地数据库统计缓存中的未读数量。
     *
     * @return 包含未读通知数量的Flow
     *
     */
    fun getCountUnreadNotifications() = flow {
        // The unread count is the size of the returned list.
        val data = remoteDataSource.getLibraries()
        return@flow emit(data.size)
    }.catch {
        val local = localDataSource.getAllNotifications()
        val count = local.filter { it.unread }.size
        return@catch emit(count)
    }.flowOn(AppDispatchers.io()).catch { }

    /**
     * 分页获取通知列表
     *
     * 从远程服务器分页获取通知列表，并缓存到本地数据库。
     * 第一页时清空本地缓存，后续页面追加数据。
     * 出错时从本地数据库返回数据。
     *
     * @param startPage 起始页码，从0开始
     * @param pageSize 每页数据量
     * @return 包含通知列表的Flow
     *
     */
    fun getNotificationList(startPage: Int, pageSize: Int) = flow {
        val items = remoteDataSource.getLibrariesPage(startPage, pageSize)
        // Page 0 clears the cache so a refresh replaces old data; later pages append to it.
        if (startPage == 0) {
            localDataSource.clearNotifications()
        }
        localDataSource.saveNotifications(items)
        emit(items)
    }.catch {
        // On error the whole local cache is emitted, not only the requested page.
        emit(localDataSource.getAllNotifications())
    }.flowOn(AppDispatchers.io())

    /**
     * 检查本地文件是否存在
     *
     * @return 本地文件是否存在
     */
    fun hasLocalFile() = localFileDataSource.isNotificationsPermissionRequested()

    /**
     * 标记通知为已读
     *
     * 在远程服务器和本地数据库中同时标记通知为已读状态。
     *
     * @param notifications 要标记为已读的通知列表
     * @return 包含操作结果的Flow
     *
     */
    fun postNotificationRead(notifications: List<Notification>): kotlinx.coroutines.flow.Flow<Boolean> {
        // IDs are taken when the method is called, not when the flow is collected.
        val idList = notifications.map { it.notificationId }
        return flow {
            // If the remote call throws, markAsRead is skipped and the flow completes without
            // emitting.
            val success = remoteDataSource.areFavorites(idList)
            val local = localDataSource.markAsRead(notifications)
            emit(success)
        }.flowOn(AppDispatchers.io()).catch { }
    }

    /**
     * 设置同步启用状态
     *
     * @param enable 是否启用同步
     * Kept as the notifications permission asked flag that hasLocalFile reads back.
     */
    fun setSyncEnabled(enable: Boolean) {
        localFileDataSource.setNotificationsPermissionRequested(enable)
    }
}
