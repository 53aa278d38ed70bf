package app.mapping

import app.model.HomeBanners
import velvitro.reader_kotlin.ui.catalog.model.UiBannerData

/**
 * The home banners as the banner pager shows them: each configuration banner becomes a BannerUi
 * and each active challenge an AdminChallengesUI (see toUiBannerData), in the same order, with
 * the same slide time.
 */
fun HomeBanners.toBannerData(): UiBannerData = toUiBannerData()
