package analytics;

/**
 * This entity contains the recommendation types to track.
 */

public enum RecommendationType {

	/**
	 * The constant name and the tracked value differ for RECOMMENDATIONS.
	 */
	RELATED_ITEMS("RELATED_ITEMS"), RECOMMENDATIONS("RECOMMENDATIONS_FOR_USER");

	private final String typeRecomendation;

	private RecommendationType(String typeRecomendation) {
		this.typeRecomendation = typeRecomendation;
	}

	public String getTypeRecomendation() {
		return this.typeRecomendation;
	}
}
