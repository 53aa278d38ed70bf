/*
 * Stand-in for the library's web service: self sign-up (the fields of a register option, the
 * form itself, and the address of a postal code), as called by the app's api.ApiClient, and the
 * access code the sign-up screen checks first (RetrofitService.notifyValidateCode).
 */
package libraryserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class SignUpEndpoints(state: LibraryState) : Endpoints(state) {

    override fun register(r: Router) {
        r.get("/opac/api/v2/register/options", ::registerOptions)
        r.post("/opac/api/v2/register", ::signUp)
        r.get("/opac/api/v2/register/locations", ::locations)
        r.get("/opac/api/v2/code/validate", ::validateCode)
    }

    /** One of the library's access codes passes with an empty answer; any other is refused. */
    private fun validateCode(call: Call): Reply {
        val library = library(call)
        val code = call.q("code")?.trim().orEmpty()
        if (code !in library.accessCodes) throw ApiError.of(404, "ERROR_PROMOCODE_NOT_VALID", "Unknown access code")
        return Reply.json(JsonObject())
    }

    /** The register option of the configuration with the given multipleId (RegisterOptionsResponse). */
    private fun registerOptions(call: Call): Reply {
        val library = library(call)
        val multipleId = call.q("multipleId")?.toIntOrNull()
            ?: throw ApiError.of(400, "MISSING_MULTIPLE_ID", "Query parameter multipleId is required")
        val option = registerOptions(library).map { it.asJsonObject }.firstOrNull { it.get("multipleId")?.asInt == multipleId }
            ?: throw ApiError.of(404, "No Encontrado", "No register option $multipleId")
        return Reply.json(option)
    }

    /**
     * Creates the patron from the form's fields (RequestField: key, value). The e-mail or the
     * external identifier is the login; a login already taken is refused. The new account waits
     * for the library's approval: the answer's message is NEEDS_VALIDATION.
     */
    private fun signUp(call: Call): Reply {
        val library = library(call)
        val fields = call.json?.takeIf { it.isJsonArray }?.asJsonArray
            ?: throw ApiError.of(400, "MISSING_FIELDS", "The body must be the list of fields")
        val values = HashMap<String, String>()
        for (field in fields) {
            val fieldObject = field.asJsonObject
            val key = fieldObject.get("key")?.takeIf { !it.isJsonNull }?.asString ?: continue
            fieldObject.get("value")?.takeIf { !it.isJsonNull }?.asString?.let { values[key] = it }
        }
        val email = values["CORREO_ELECTRONICO"].orEmpty()
        val login = call.q("userName")?.takeIf { it.isNotEmpty() }
            ?: values["IDENTIFICADOR_EXTERNO"]?.takeIf { it.isNotEmpty() } ?: email
        val password = values["CONTRASENNA"].orEmpty()
        if (login.isEmpty() || password.isEmpty()) {
            throw ApiError.of(400, "ERROR_CREATE_USER", "A login and a password are required")
        }
        if (state.findPatronByLogin(library.id, login) != null) {
            throw ApiError.of(409, "ERROR_IDENTIFY_EXISTS", "The user $login already exists")
        }
        val patron = PatronData().apply {
            id = state.newId().toString()
            this.login = login
            this.password = password
            name = values["NOMBRE"].orEmpty()
            this.email = email
            gender = values["SEXO"].orEmpty()
            birthDate = values["FECHA_NACIMIENTO"].orEmpty()
            city = values["POBLACION"].orEmpty()
            country = values["PAIS"].orEmpty()
            phone = values["TELEFONO"].orEmpty()
            termsAccepted = false
        }
        library.patrons = library.patrons + patron
        return Reply.json(JsonObject().apply { addProperty("message", "NEEDS_VALIDATION") })
    }

    /** The address of a postal code (AddressInfo); error "true" when the code is unknown. */
    private fun locations(call: Call): Reply {
        library(call)
        val code = call.q("postalCode").orEmpty()
        val place = POSTAL_CODES[code]
        return Reply.json(JsonObject().apply {
            addProperty("error", if (place == null) "true" else "false")
            addProperty("direction", "")
            addProperty("typeOfAddress", "")
            addProperty("population", place?.first ?: "")
            addProperty("province", place?.second ?: "")
        })
    }

    companion object {
        /** The postal codes this stand-in knows: town and province. */
        private val POSTAL_CODES = mapOf(
            "28001" to ("Madrid" to "Madrid"),
            "08001" to ("Barcelona" to "Barcelona"),
            "41001" to ("Sevilla" to "Sevilla"),
            "46001" to ("Valencia" to "Valencia"),
            "50001" to ("Zaragoza" to "Zaragoza"),
        )
    }
}
