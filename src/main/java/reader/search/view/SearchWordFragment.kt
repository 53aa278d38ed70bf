/*
 * Runs the reader's in-book word search screen. Typed text goes to the view model's watcher.
 * Non-empty search text is sent to the host activity through HoldsView, together with a callback
 * that passes the found values back into the view model, whose adapter shows them in the list. A
 * theme can be given before or after the view exists: it is stored, then applied once the fragment
 * is added and its binding is inflated.
 */
package reader.search.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.FragmentSearchWordBinding
import app.reader.settings2.ReaderTheme
import app.userlists.BaseFragment
import app.view.contract.HoldsView
import velvitro.reader_kotlin.ui.reader.search.viewsmodels.SearchWordViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import reader.search.TextFound
import utils.hideKeyboardForFragment

class SearchWordFragment : BaseFragment(false) {

    /**
     * This is set in bindObservers before the textToFind observer can fire, because LiveData only
     * dispatches to a view lifecycle owner once it is started, which is after onCreateView.
     */
    lateinit var foundValuesCallback: (List<TextFound>) -> Unit

    private lateinit var binding: FragmentSearchWordBinding

    private var listener: HoldsView? = null

    private var theme: ReaderTheme? = null

    private val viewModel: SearchWordViewModel by viewModel()

    override fun onAttach(context: Context) {
        // The host context must implement HoldsView, or this cast throws when the fragment
        // attaches.
        listener = context as HoldsView
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding has to exist before observers, the recycler and the theme are set up, since
        // each of them touches its views.
        binding = FragmentSearchWordBinding.inflate(inflater, container, false)

        bindObservers()

        setupRecycler()

        // This applies any theme that setTheme stored before the view was created.
        applyTheme()

        return binding.root
    }

    private fun bindObservers()  {

        binding.searchEditText.addTextChangedListener(viewModel.watcher)

        viewModel.textToFind.observe(viewLifecycleOwner) {
            // Null or empty text is never sent to the host, so clearing the field starts no
            // search.
            if (!it.isNullOrEmpty()) {
                listener?.requestData(it, foundValuesCallback)
            }
        }

        viewModel.clickSearch.observe(viewLifecycleOwner) { event ->
            val it = event.contentIfNotHandled
            // A result is acted on only when the event yields non-null content. The keyboard is
            // then hidden, the pair is shown through the host, and the screen closes.
            if (it != null) {
                hideKeyboardForFragment()
                listener?.showMessage(it.first, it.second)
                activity?.onBackPressed()
            }
        }

        viewModel.visibilityClose.observe(viewLifecycleOwner) {
            binding.cancelSearch.visibility = it
        }

        viewModel.results.observe(viewLifecycleOwner) {
            binding.resultText.text = it
        }

        foundValuesCallback = { viewModel.setFoundValues(it) }

        binding.closeView.setOnClickListener {
            hideKeyboardForFragment()
            activity?.onBackPressed()
        }

        binding.cancelSearch.setOnClickListener {
            binding.searchEditText.setText("")
        }

        // Dragging the results list hides the keyboard. The event is still passed to the view so
        // scrolling keeps working, and true is returned if the view is null.
        binding.resultsRecyclerView.setOnTouchListener { view, event ->
            if (event?.action == MotionEvent.ACTION_MOVE) {
                hideKeyboardForFragment()
            }
            view?.onTouchEvent(event) ?: true
        }
    }

    private fun setupRecycler() {

        with(binding.resultsRecyclerView) {
            val layoutManager = LinearLayoutManager(requireContext())
            this.layoutManager = layoutManager
            adapter = viewModel.adapter
        }
    }

    private fun applyTheme() {
        theme?.let {theme ->
            if (!isAdded || !::binding.isInitialized) return@let

            viewModel.adapter.setTheme(theme)
            binding.closeView.setColorFilter(
                Color.parseColor(theme.getIconTintText(context)),
                PorterDuff.Mode.SRC_IN
            )
            binding.cancelSearch.setColorFilter(
                Color.parseColor(theme.getIconTintText(context)),
                PorterDuff.Mode.SRC_IN
            )
            binding.closeView.setColorFilter(
                Color.parseColor(theme.getIconTintText(context)),
                PorterDuff.Mode.SRC_IN
            )

            binding.resultText.setTextColor(
                Color.parseColor(
                    theme.getCaption1Text(context)
                )
            )
            binding.searchEditText.setBackgroundColor(
                Color.parseColor(
                    theme.getBkgItemSelectedHtml(context)
                )
            )

            binding.searchEditText.setTextColor(Color.parseColor(theme.getText()))
            binding.layout.setBackgroundColor(Color.parseColor(theme.getBkgHtml(context)))
        }
    }

    /**
     * The theme is stored first so that it survives until the view exists, if applyTheme cannot
     * use it yet.
     */
    fun setTheme(theme: ReaderTheme) {
        this.theme = theme
        applyTheme()
    }

    companion object {
        fun newInstance(): SearchWordFragment {
            return SearchWordFragment()
        }
    }
}
