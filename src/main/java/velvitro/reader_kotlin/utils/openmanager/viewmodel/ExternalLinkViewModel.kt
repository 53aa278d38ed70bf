/*
 * Reports how long a resource was viewed. postStatistics gathers the local user id, the device
 * user agent and the timezone offset, then passes them to the tracker with the open and close
 * times, and collects the returned flow so the recording actually runs.
 */
package velvitro.reader_kotlin.utils.openmanager.viewmodel

import app.tracking.ResourceViewTracker
import app.usecase.GetStringValueUseCase
import util.AppUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

class ExternalLinkViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val postExternalLinkServices: ResourceViewTracker,
    private val getLocalUserId: GetStringValueUseCase
) : ScopedViewModel(uiDispatcher) {

    fun getDeviceUserAgent() = AppUtils.getUserAgent()

    /**
     * Launched in GlobalScope, not the view model's own scope, so the report is not cancelled with
     * this view model. The call returns the Job, and an error emitted by the flow ends collection
     * without being rethrown.
     */
    fun postStatistics(resourceId: String, open: Long, closed: Long, nameBranding: String) =
        GlobalScope.launch {
            val userId = getLocalUserId.getStringValue()
            val userAgent = AppUtils.getUserAgent()
            val timezone = AppUtils.getTimezoneOffsetHours()
            postExternalLinkServices.recordView(
                userid = userId,
                nameBranding = nameBranding,
                deviceUserAgent = userAgent!!,
                timeZone = timezone!!,
                resourceId = resourceId,
                startTime = open,
                endTime = closed
            ).catch { }.collect()
        }
}
