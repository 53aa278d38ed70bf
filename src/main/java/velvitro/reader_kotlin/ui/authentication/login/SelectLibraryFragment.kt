package velvitro.reader_kotlin.ui.authentication.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.LibrarySelectBinding
import app.userlists.BaseFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Searchable full-screen list of the libraries (or of the selected library's login options) the
 * login form offers; a tap selects the entry in the shared [LoginViewModel] and goes back.
 */
class SelectLibraryFragment : BaseFragment() {

    private val viewModel: LoginViewModel by activityViewModel()

    private lateinit var binding: LibrarySelectBinding

    companion object {
        enum class Type { LIBRARY, LOGIN_OPTIONS }

        private const val ARG_TYPE = "arg_select_library_type"

        fun newInstance(type: Type): SelectLibraryFragment {
            return SelectLibraryFragment().apply {
                arguments = Bundle().apply { putSerializable(ARG_TYPE, type) }
            }
        }
    }

    private val type: Type
        get() = arguments?.getSerializable(ARG_TYPE) as? Type ?: Type.LIBRARY

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LibrarySelectBinding.inflate(inflater, container, false)
        val state = viewModel.state.value
        val names = if (type == Type.LIBRARY) {
            state.libraries.map { library -> library.name }
        } else {
            state.loginOptions.map { loginOption -> loginOption.name }
        }
        // The form's spinners hold a placeholder at position 0, so the list index is shifted by one.
        val adapter = FilterableStringAdapter(names) { index -> onItemSelected(index + 1) }
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        binding.editText.doAfterTextChanged { text -> adapter.filter.filter(text) }
        binding.toolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        return binding.root
    }

    private fun onItemSelected(position: Int) {
        if (type == Type.LIBRARY) {
            viewModel.setLibrarySelected(position)
        } else {
            viewModel.setLoginOptionsSelected(position)
        }
        parentFragmentManager.popBackStack()
    }
}
