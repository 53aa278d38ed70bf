package velvitro.reader_kotlin.ui.melleRix.views

import app.userlists.BaseFragment

/**
 * BaseFragment.showTwoButtonDialog under the parameter names MelleRixFragment passes: title,
 * message, the confirm button and its action, then the cancel button and its action.
 */
fun BaseFragment.showTwoButtonDialog(
    title: Int,
    message: Int,
    okButton: Int,
    okAction: () -> Unit,
    cancelButton: Int,
    cancelAction: () -> Unit
) = showTwoButtonDialog(
    titleRes = title,
    messageRes = message,
    positiveButtonRes = okButton,
    actionYes = okAction,
    negativeButtonRes = cancelButton,
    actionNo = cancelAction
)
