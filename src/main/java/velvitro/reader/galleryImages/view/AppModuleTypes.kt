/*
 * Shows a full-screen gallery whose pager and thumbnail strip stay in step. Tapping a thumbnail
 * moves the pager. Each page change updates the index text, highlights that thumbnail and scrolls
 * the strip to it. The image URLs and the start position come from the launching intent's extras.
 */
package velvitro.reader.galleryImages.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.GalleryImageBinding
import app.ui.binding.GalleryItemBinding
import gallery.GalleryAdapter
import velvitro.reader.utils.glide.GlideHelper

/**
 * Full-screen gallery opened by GalleryImageIntent: the images page in the pager, the thumbnails
 * below select a page, and the index text shows "position/total".
 */
class GalleryImageActivity : AppCompatActivity() {

    private lateinit var binding: GalleryImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GalleryImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra falls back to an empty list, so both adapters show nothing instead of
        // failing.
        val images = intent.getStringArrayListExtra("extra_gallery_images") ?: arrayListOf()
        // The click callback receives the thumbnail's position and makes it the pager's current
        // page.
        val thumbnails = GalleryAdapter(images, { binding.galleryViewpager.currentItem = it }, this)
        binding.recyclerGalleryView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.recyclerGalleryView.adapter = thumbnails
        binding.galleryViewpager.adapter = PageAdapter(images)
        // Registered before setCurrentItem below, so a jump to a non-zero start page also runs
        // through this callback.
        binding.galleryViewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The index is one-based: position 2 of 5 images shows "3/5".
                binding.indexText.text = "${position + 1}/${images.size}"
                thumbnails.setSelectedPosition(position)
                binding.recyclerGalleryView.scrollToPosition(position)
            }
        })
        // Jumps without animation, and starts at 0 when the extra is absent.
        binding.galleryViewpager.setCurrentItem(intent.getIntExtra("extra_gallery_position", 0), false)
        binding.backButton.setOnClickListener { finish() }
    }

    private class PageHolder(val item: GalleryItemBinding) : RecyclerView.ViewHolder(item.root)

    private class PageAdapter(private val images: List<String>) : RecyclerView.Adapter<PageHolder>() {
        override fun getItemCount() = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PageHolder(GalleryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: PageHolder, position: Int) =
            GlideHelper.getInstance().loadImageMaybeAuthenticated(images[position], holder.item.photoView, -1, true)
    }
}
