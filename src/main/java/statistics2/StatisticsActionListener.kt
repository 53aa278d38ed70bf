/*
 * Callbacks a statistics fragment uses to report user actions.
 */
package statistics2

interface StatisticsActionListener {
    fun onCloseRequested()
    fun onMoreClicked()
}
