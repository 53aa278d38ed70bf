package app.library.model

/**
 * Three states each carrying a label, which toString returns in place of the constant name.
 */
enum class RootStatus constructor(private val status: String) {
    NOT_ROOTED("Not Rooted"),
    SUPER_USER_APP_ROOTED("SuperUser_App_Rooted"),
    CAN_EXECUTE_COMMAND_SU("Can_Execute_Command_SU_Rooted");

    override fun toString(): String = status
}
