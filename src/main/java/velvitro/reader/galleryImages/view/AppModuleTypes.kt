package velvitro.reader.galleryImages.view

/** app.di's activity module opens a Koin scope for it; nothing in the app starts it, so it holds nothing. */
class GalleryImageActivity
