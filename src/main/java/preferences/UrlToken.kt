package preferences

import android.net.Uri

/**
 * The access token carried in a loan's download URL (its "token" query parameter); empty when the
 * URL has none.
 */
fun String.getTokenFromUrl(): String = Uri.parse(this).getQueryParameter("token") ?: ""
