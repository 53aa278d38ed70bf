package analytics;

import json.ApiField;

/**
 * Use this entity to save an analytics event of resources for an user.
 */
public class AnalyticsEvent {

	@ApiField("type")
	private String eventType;

	@ApiField("resourceId")
	private String resourceId;

	@ApiField("userId")
	private String userId;

	@ApiField("timeZone")
	private String timeZone;

	@ApiField("dateOpen")
	private String dateOpen;

	@ApiField("dateClose")
	private String dateClose;

	@ApiField("source")
	private String source;

	@ApiField("userAgent")
	private String userAgent;

}
