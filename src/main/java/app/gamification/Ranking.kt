/*
 * Ranking with its client code, user total and entry list.
 */
package app.gamification

data class Ranking(val clientCode: String, val totalUsers: Int, val items: List<RankingItem>)
