/*
 * Eight mutable nullable text fields, each defaulting to an empty string rather than null.
 */
package app.quanerel

class QuaneRelDetails(
    var text1: String? = "",
    var text2: String? = "",
    var text3: String? = "",
    var text4: String? = "",
    var text5: String? = "",
    var text6: String? = "",
    var text7: String? = "",
    var text8: String? = ""
)
