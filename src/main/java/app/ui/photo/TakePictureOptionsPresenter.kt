/*
 * Offers photo actions (gallery, camera and, when a profile URL is stored, deletion), shown as a
 * dialog on tablets and as a bottom sheet otherwise. The caller supplies a TakePictureDialogView,
 * and the chosen option's id is mapped back to one of its three methods before the chooser
 * dismisses itself. Option ids are the only link between what is shown and what runs, so they must
 * stay distinct.
 */
package app.ui.photo

import androidx.fragment.app.FragmentManager
import app.di.ServiceLocator
import app.userlists.CustomOptionsDialogFragment
import app.userlists.OptionsBottomSheet
import util.AppUtils
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.commons.models.Option
import app.preferences.PreferencesManager

class TakePictureOptionsPresenter(private val takePictureCustomAlertDialogView: TakePictureDialogView) {

  private fun handleOption(
      optionId: Int) = when(optionId) {
    OPTION_GALLERY -> takePictureCustomAlertDialogView.openGallery()
    OPTION_CAMERA -> takePictureCustomAlertDialogView.openCamera()
    OPTION_DELETE_PHOTO -> takePictureCustomAlertDialogView.deletePhoto()
    else -> {}
  }

  fun showPhotoOptions(fragmentManager: FragmentManager?) {
    // This is read on every call, so the delete entry reflects the profile URL at the moment the
    // chooser opens.
    val preferencesManager = ServiceLocator.get(PreferencesManager::class.java)
    val options = arrayListOf(
      Option(
        OPTION_GALLERY,
        R.string.USER_DATA_PHOTO_GALLERY,
        R.drawable.i_format_image_24
      ),
      Option(
        OPTION_CAMERA,
        R.string.USER_DATA_PHOTO_CAMERA,
        R.drawable.i_camera_24
      )
    )
    // Deleting is only offered when a profile photo is set
    if (preferencesManager.profileUrl.isNotEmpty()) {
      options.add(Option(
        OPTION_DELETE_PHOTO,
        R.string.USER_DATA_DELETE_PHOTO,
        R.drawable.i_delete_24
      ))
    }

    if (AppUtils.isTablet()) {
      CustomOptionsDialogFragment.Factory
          .newInstance(options)
          .apply {
            setOptionSelectedListener {
              handleOption(it.optionId)
              this.dismiss()
            }
          }
          .run {
            // fragmentManager is nullable but force-unwrapped here and in the bottom-sheet branch,
            // so passing null throws instead of showing nothing.
            show(fragmentManager!!, this.dialogTag())
          }
    } else {
      OptionsBottomSheet
          .create(options)
          .apply {
            setOnOptionSelected {
              handleOption(it.optionId)
              this.dismiss()
            }
          }
          .run {
            show(fragmentManager!!, this.dialogTag())
          }
    }
  }

  interface TakePictureDialogView {
    fun openGallery()
    fun deletePhoto()
    fun openCamera()
  }

  private companion object {
    const val OPTION_GALLERY = 0
    const val OPTION_CAMERA = 1
    const val OPTION_DELETE_PHOTO = 2
  }
}
