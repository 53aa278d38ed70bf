/*
 * Shows the onboarding last-page layout through view binding and drops the binding when the view
 * is destroyed. On wide screens the spacing view stays invisible but keeps its space; elsewhere it
 * is GONE and takes none.
 */
package questionview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.LastPageOnBoardingBinding
import util.AppUtils

class PlaceholderFragment : Fragment() {
    private var binding: LastPageOnBoardingBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because binding is null outside
     * that window.
     */
    private val binder get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LastPageOnBoardingBinding.inflate(inflater, container, false)
        binder.spacingView.visibility = if (AppUtils.isWideScreen()) View.INVISIBLE else View.GONE
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        fun newInstance(): PlaceholderFragment {
            return PlaceholderFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
