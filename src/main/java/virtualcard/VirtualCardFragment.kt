package virtualcard

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.repository.LocalFileDataSource
import app.ui.binding.VirtualCardBinding
import es.velvitro.digcomp.R
import org.koin.android.ext.android.inject

/**
 * The patron's virtual library card: the card number (the patron's external id, their barcode)
 * drawn as a barcode and written under it, the app's logo and the patron's name. The moving dots
 * show the card is live, not a screenshot.
 */
class VirtualCardFragment : Fragment() {

    private val localFileDataSource: LocalFileDataSource by inject()

    private var binding: VirtualCardBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = VirtualCardBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val userInfo = localFileDataSource.getUserInfo()
        val cardNumber = userInfo?.externalId?.takeIf { it.isNotBlank() } ?: localFileDataSource.getUserName()

        binding.userIdLabel.text = cardNumber
        binding.textView.text = userInfo?.name.orEmpty()
        binding.logo.setImageResource(R.drawable.app_logo)
        binding.conditionText.text = getString(R.string.USER_VIRTUAL_CARD)

        // A number the symbology cannot carry is only written, not drawn.
        if (Code39Barcode.canEncode(cardNumber)) {
            val barcode = Code39Barcode.bitmap(cardNumber, MODULE_WIDTH_PX, BARCODE_HEIGHT_PX)
            binding.barCodeImage.setImageDrawable(
                BitmapDrawable(resources, barcode).apply { setFilterBitmap(false) }
            )
            binding.barCodeImage.visibility = View.VISIBLE
        } else {
            binding.barCodeImage.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private companion object {
        const val MODULE_WIDTH_PX = 4
        const val BARCODE_HEIGHT_PX = 200
    }
}
