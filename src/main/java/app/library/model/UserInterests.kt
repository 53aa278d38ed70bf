/*
 * Describes one interest setup by id, client code and name, with active and mandatory flags and an
 * optional question list, and is serializable so it can be passed whole.
 */
package app.library.model

import java.io.Serializable

data class UserInterests(val id: Int, val clientCode: String, val name: String,
                         val active: Boolean,
                         val formQuestionDTOList: List<FormQuestionDTO>?,
                         val mandatory: Boolean): Serializable {
    /** formQuestionDTOList under the name the configuration's readers use. */
    val formQuestions: List<FormQuestionDTO>? get() = formQuestionDTOList
}
