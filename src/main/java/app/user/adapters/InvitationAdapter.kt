/*
 * Keeps an editable list of email invitations for a RecyclerView, with one row per InvitationUi,
 * remove and forward buttons, and an email field that is checked as the user types. Callers add,
 * remove, update or replace entries through the adapter's methods, and each method sends the
 * matching notify call. Each row's text watcher writes the typed text back into the invitation at
 * that row and reports the result through validEmailListener or invalidEmailListener.
 * getEmailsToInvite then returns only entries still in the Empty state whose email passes
 * isValidEmail.
 */
package app.user.adapters

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.bindEditError
import app.common.bindEditTextEnabled
import app.common.bindInputError
import app.common.bindInputHint
import app.common.bindVisibility
import app.ui.binding.ItemInvitationsBinding
import es.velvitro.digcomp.R
import invitation.InvitationUi
import app.user.model.RequestState
import velvitro.reader_kotlin.ui.user.viewmodels.InvitationItemViewModel
import app.util.InputValidator.isValidEmail

/**
 * Adapter used by the RecyclerView on Guest view.
 */
class InvitationAdapter : RecyclerView.Adapter<InvitationAdapter.InvitationViewHolder>() {

    /**
     * Every callback is optional and is skipped while null; the three row callbacks receive the
     * invitation of the tapped row.
     */
    var itemListener: ((InvitationUi) -> Unit)? = null

    var removeListener: ((InvitationUi) -> Unit)? = null

    var forwardListener: ((InvitationUi) -> Unit)? = null

    /**
     * Called after each edit: the valid callback fires when the text is non-empty, well formed and
     * not used by another invitation, and the invalid one fires otherwise.
     */
    var validEmailListener: (() -> Unit)? = null

    var invalidEmailListener: (() -> Unit)? = null

    private val invitations = arrayListOf<InvitationUi>()

    override fun getItemCount(): Int = invitations.size

    override fun onBindViewHolder(holder: InvitationViewHolder, position: Int) {
        holder.bind(invitations[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvitationViewHolder {
        val binding = ItemInvitationsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return InvitationViewHolder(binding)
    }

    fun addInvitation(invitation: InvitationUi) {
        invitations.add(invitation)
        // New invitations go to the end of the list, so only the last position is announced as
        // inserted.
        notifyItemInserted(invitations.lastIndex)
    }

    fun removeInvitation(invitation: InvitationUi) {
        // The index is read before removal because the item is no longer in the list afterwards.
        val index = invitations.indexOf(invitation)
        invitations.remove(invitation)
        notifyItemRemoved(index)
    }

    fun updateInvitationError(email: String?, errorMessage: String?) {
        // Only the first invitation with this email that is still Empty is marked as failed, and a
        // null message becomes an empty error text; nothing changes when no entry matches.
        val invitation = invitations.firstOrNull { it.email == email && it.state == RequestState.Empty}
        invitation?.let {
            invitation.state = RequestState.Error(errorMessage ?: "")
            notifyItemChanged(invitations.indexOf(invitation))
        }
    }

    fun updateInvitation(invitation: InvitationUi) {
        // Entries are matched by email alone: the first one with the same email is replaced by the
        // new object in place, and its row is rebound.
        val oldInvitation = invitations.firstOrNull { it.email == invitation.email }
        val position = invitations.indexOf(oldInvitation)
        invitations[position] = invitation
        notifyItemChanged(position)
    }

    fun replaceInvitations(newInvitations: List<InvitationUi>) {
        // The whole list is redrawn: the new list may hold more or fewer invitations than the old.
        @Suppress("NotifyDataSetChanged")
        invitations.clear()
        invitations.addAll(newInvitations)
        notifyDataSetChanged()
    }

    /**
     * Return true if a [String] email is duplicated otherwise false
     */
    private fun hasDuplicateEmail(email: String, position: Int): Boolean {
        // Each row's watcher keeps its invitation's email current, so every invitation is compared,
        // also those scrolled out of view; one with another id and the same email is a duplicate.
        return invitations.any { email == it.email && invitations[position].id != it.id }
    }

    /**
     * Collect the valid emails of the guests whose invitation state is empty.
     *
     * @return A list of emails.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun getEmailsToInvite(): List<String> {
        // Example: with three entries, where one is Empty and passes isValidEmail, one is Empty
        // and fails it, and one is in another state, only the first one's email is returned.
        return invitations.filter { it.state == RequestState.Empty && isValidEmail(it.email) }
            .map { it.email }
    }

    inner class InvitationViewHolder(val binding: ItemInvitationsBinding) : RecyclerView.ViewHolder(binding.root) {

        val viewModel = InvitationItemViewModel()

        init {
            binding.root.setOnClickListener {
                // getOrNull drops a tap whose position is NO_POSITION or out of range, for example
                // on a row that is being removed.
                invitations.getOrNull(adapterPosition)?.let { itemListener?.invoke(it) }
            }
            binding.btRemove.setOnClickListener {
                invitations.getOrNull(adapterPosition)?.let { removeListener?.invoke(it) }
            }
            binding.btForward.setOnClickListener {
                invitations.getOrNull(adapterPosition)?.let { forwardListener?.invoke(it) }
            }
            binding.inputEmail.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        // Each keystroke updates the invitation behind this row, so the duplicate
                        // check and getEmailsToInvite see the typed text without a separate save.
                        invitations[adapterPosition].email = s.toString()
                        if (invitations[adapterPosition].state == RequestState.Error("")) {
                            invitations[adapterPosition].state = RequestState.Empty
                        }
                    } ?: return

                    // The format is checked first, and the duplicate check runs only for empty or
                    // well-formed text. Example: typing an address that another invitation already
                    // holds shows the duplicated-email message and calls invalidEmailListener.
                    if(s.toString().count() > 0 && !isValidEmail(s.toString())) {
                        invalidEmailListener?.invoke()
                        binding.inputEmail.error = binding.root.context.getString(R.string.GUESTS_ERROR_TEXT_FIELD_WRONG_EMAIL)
                        // A single space puts the layout into its error state without a second
                        // message, because the message itself is set on the EditText.
                        binding.inputLayoutEmail.error = " "
                        binding.inputLayoutEmail.isErrorEnabled = true
                    } else {
                        if(hasDuplicateEmail(s.toString(), adapterPosition)) {
                            invalidEmailListener?.invoke()
                            binding.inputEmail.error = binding.root.context.getString(R.string.GUESTS_DUPLICATED_EMAIL)
                            binding.inputLayoutEmail.error = " "
                            binding.inputLayoutEmail.isErrorEnabled = true
                        } else {
                            binding.inputEmail.error = null
                            binding.inputLayoutEmail.error = null
                            binding.inputLayoutEmail.isErrorEnabled = false

                            // An empty field clears the error display but is still reported as
                            // invalid.
                            if(s.toString().isNotEmpty())
                                validEmailListener?.invoke()
                            else
                                invalidEmailListener?.invoke()
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        fun bind(invitation: InvitationUi) {
            viewModel.bind(invitation)
            // setText also fires the watcher added in init, so binding a row runs the checks and
            // listener callbacks for the bound email.
            binding.inputEmail.setText(invitation.email)
            binding.inputLayoutEmail.bindInputHint(viewModel.promptEmail)
            binding.inputLayoutEmail.bindInputError(viewModel.emailError)
            binding.inputEmail.bindEditTextEnabled(viewModel.emailReadOnly)
            binding.inputEmail.bindEditError(viewModel.emailError)
            binding.inputEmail.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // This watcher keeps the row's view model email in step with the field, while
                    // the watcher from init keeps the list item in step.
                    viewModel.email = s.toString()
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            binding.btRemove.bindVisibility(viewModel.visibilityRemove)
            binding.btForward.bindVisibility(viewModel.visibilityForward)
        }
    }
}
