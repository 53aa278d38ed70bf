/*
 * Koin definition building ReportIssueViewModel, with its three constructor arguments each
 * resolved through get().
 */
package app.di

import velvitro.reader_kotlin.ui.recordcard.viewmodels.ReportIssueViewModel
import org.koin.core.definition.Definition

val ReportIssueViewModelDefinition: Definition<ReportIssueViewModel> = {
    ReportIssueViewModel(
        get(), get(), get()
    )
}
