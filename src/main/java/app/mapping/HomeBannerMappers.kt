package app.mapping

import app.model.HomeBanners
import velvitro.reader_kotlin.ui.catalog.model.UiBannerData

fun HomeBanners.toBannerData(): UiBannerData = UiBannerData(list, timeSlider)
