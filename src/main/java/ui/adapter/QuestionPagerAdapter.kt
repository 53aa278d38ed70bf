/*
 * Feeds ViewPager2 one QuestionFragment per question, followed by a single trailing
 * PlaceholderFragment. The setters do not notify the adapter, so the questions and the showResults
 * flag must be set before pages are created.
 */
package ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.library.model.FormQuestionDTO
import questionview.PlaceholderFragment
import questionview.QuestionFragment

internal class QuestionPagerAdapter(
    fragment: Fragment,
) : FragmentStateAdapter(fragment) {

    private val questions = mutableListOf<FormQuestionDTO>()
    private var showResults = false

    fun setQuestions(questions: List<FormQuestionDTO>) {
        this.questions.clear()
        this.questions.addAll(questions)
    }

    fun setShowResults(showResults: Boolean) {
        this.showResults = showResults
    }

    /**
     * The extra slot is the placeholder: 3 questions give 4 pages, with position 3 as the
     * placeholder, and no questions give only the placeholder.
     */
    override fun getItemCount(): Int = questions.size + 1

    override fun createFragment(position: Int): Fragment {
        return if (position == itemCount - 1) {
            PlaceholderFragment.newInstance()
        } else {
            QuestionFragment.newInstance(questions[position], showResults)
        }
    }

}
