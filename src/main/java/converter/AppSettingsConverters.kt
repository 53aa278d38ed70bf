package converter

import app.library.model.Params
import velvitro.reader.main.model.network.response.AppSettings

/**
 * The library settings as the app's Params: the flags and links both carry; the rest of Params is
 * off or absent.
 */
fun AppSettings.toRegisterConfig() = Params(
    historyEnabled = historyEnabled,
    visualizationEnabled = false,
    statisticsEnabled = false,
    dateFormatString = dateFormatString,
    helpEnabled = false,
    bookClubEnabled = false,
    registrationEnabled = registrationEnabled,
    isVirtualCardEnabled = false,
    urlRegistration = urlRegister,
    clientId = clientId,
    urls = null,
    bookClub = null,
    accessibility = null,
    recommended = null
)
