/*
 * Lists the screens that can be tracked, each paired with the string recorded for it. toString
 * returns that string instead of the constant name, so formatting or concatenating a constant
 * yields the recorded value.
 */
package analytics;

/**
 * This entity contains the screen types to track.
 */
public enum ScreenType {

	/**
	 * CATALOG's value differs from its name.
	 */
	CATALOG("INIT_SCREEN"),
	LISTS("LISTS"),
	RESULT_NAV ("RESULT_NAV"),
	RECORD_SCREEN ("RECORD_SCREEN"),
	EXTERNAL_REQUEST ("EXTERNAL_REQUEST"),
	API_REQUEST("API_REQUEST"),
	USER_SCREENS("USER_SCREENS"),
	BOOK_CLUB_APP ("BOOKCLUB_APP"),
	USER_HOLDS_SCREEN("USER_HOLD_SCREEN"),
	USER_FAVORITES_SCREEN("USER_FAV_SCREEN"),
	USER_HISTORY_SCREEN("USER_HST_SCREEN"),
	USER_HISTORY_VISUALIZATION_SCREEN("USER_HSTV_SCREEN"),
	SEARCH_SUGGEST ("SEARCH_SUGGEST"),
	USER_NOTIFICATION_SCREEN ("USER_NTF_SCREEN"),
	RECORD_RSS("RECORD_RSS");

	private final String typeRegister;

	private ScreenType(String typeRegister) {
		this.typeRegister = typeRegister;
	}

	public String getTypeRegister() {
		return this.typeRegister;
	}
	
	/**
	 * Because of this override, CATALOG prints as INIT_SCREEN and BOOK_CLUB_APP as BOOKCLUB_APP.
	 */
	@Override
	public String toString(){
		return this.typeRegister;
	}
}
