package analytics;

import com.google.gson.annotations.SerializedName;

/**
 * Use this entity to save an analytics event of resources for an user.
 */
public class AnalyticsEvent {

	@SerializedName("type")
	private String eventType;

	@SerializedName("resourceId")
	private String resourceId;

	@SerializedName("userId")
	private String userId;

	@SerializedName("timeZone")
	private String timeZone;

	@SerializedName("dateOpen")
	private String dateOpen;

	@SerializedName("dateClose")
	private String dateClose;

	@SerializedName("source")
	private String source;

	@SerializedName("userAgent")
	private String userAgent;

}
