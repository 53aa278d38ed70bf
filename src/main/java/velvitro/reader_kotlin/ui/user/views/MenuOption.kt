/*
 * Pairs each menu option with a fixed integer id, with DEFAULT holding 0.
 */
package velvitro.reader_kotlin.ui.user.views

enum class MenuOption(val id: Int) {
    /**
     * Ids don't follow declaration order, so no option's ordinal equals its id.
     */
    CHANGE_PASS(3),
    RESET_PASS(2),
    EDIT_PROFILE(1),
    VIRTUAL_CARD(4),
    LOGOUT(8),
    INVITATIONS(6),
    DELETE_ACCOUNT(9),
    USER_GROUPS(11),
    DEFAULT(0),
    ;

    companion object
}
