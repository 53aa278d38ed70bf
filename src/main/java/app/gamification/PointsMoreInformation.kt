/*
 * Six nullable text values carried together as one immutable object; any or all may be null.
 */
package app.gamification

data class PointsMoreInformation(val title: String?,
                                 val subTitle: String?,
                                 val toBorrow: String?,
                                 val toComment: String?,
                                 val toConsume: String?,
                                 val toValue: String?)
