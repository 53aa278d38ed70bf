/*
 * Lists devices, each with a deactivate button, and pads the list with placeholder rows up to a
 * fixed count of six. getItemViewType marks real devices as type 0 and padding as type 1, and
 * onCreateViewHolder inflates a different binding for each. One holder class wraps both bindings,
 * but only type 0 rows get a click handler and are bound. Removing a device notifies a removal
 * plus a placeholder insertion at the end. Once the last device is gone, a flag keeps the six
 * placeholders on screen.
 */
package app.devices.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.findBindingOwner
import app.devices.DeviceUi
import app.ui.binding.DeviceEmptyItemBinding
import app.ui.binding.DeviceListItemBinding
import velvitro.reader_kotlin.ui.devicesmanagement.viewmodel.ItemDeactivateDeviceViewModel
import androidx.viewbinding.ViewBinding

class DeactivateDevicesAdapter : RecyclerView.Adapter<DeactivateDevicesAdapter.DeviceViewHolder>() {
    // <editor-fold desc="Adapter" defaultstate="collapsed">
    private val devices: ArrayList<DeviceUi> = arrayListOf()

    private var onItemClickListener: ((item: DeviceUi) -> Unit)? = null
    private val maxItems: Int = 6

    /**
     * Becomes true only in removeDevice when the last device goes, and setDevices never resets it.
     */
    private var isEmptyState: Boolean = false

    // positions past the device list are filled with empty rows
    override fun getItemCount(): Int = if (devices.size <= 0 && !isEmptyState) {
        // With no devices and the flag unset the count is 0. With 2 devices it is 6, of which 4
        // are placeholders.
        devices.size
    } else {
        maxItems
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // With 2 devices, positions 0 and 1 are type 0 and positions 2 to 5 are type 1.
            position < devices.size -> 0
            else -> 1
        }
    }

    fun removeDevice(deviceUi: DeviceUi) {
        // find index
        val deviceToDelete = devices.find { it.id == deviceUi.id }
        if (deviceToDelete != null) {
            val index = devices.indexOf(deviceToDelete)
            devices.remove(deviceToDelete)
            // notify listeners that device has been deleted
            if (devices.isNotEmpty()) {
                notifyItemRemoved(index)
                // The count stays at maxItems, so a placeholder row takes the freed place at the end.
                notifyItemInserted(maxItems - 1)
            } else {
                // The flag keeps the count at maxItems, so after the full refresh every row is a
                // placeholder.
                isEmptyState = true
                notifyDataSetChanged()
            }
        }
    }

    override fun onBindViewHolder(
        holder: DeviceViewHolder,
        position: Int
    ) {

        // Placeholder positions are not bound.
        if (position < devices.size) {
            holder.bind(devices[position])
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DeviceViewHolder {

        return when (viewType) {
            0 -> {
                val itemBinding = DeviceListItemBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                DeviceViewHolder(itemBinding)
            }
            else -> {
                val itemBinding = DeviceEmptyItemBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                DeviceViewHolder(itemBinding)
            }
        }
    }

    var onItemClick: ((item: DeviceUi) -> Unit)?
        get() = onItemClickListener
        set(value) {
            onItemClickListener = value
        }

    /**
     * Replaces the whole list and refreshes everything; isEmptyState is left as it was.
     */
    fun setDevices(devicesList: List<DeviceUi>) {
        devices.clear()
        devices.addAll(devicesList)
        notifyDataSetChanged()
    }
    // </editor-fold>

    // <editor-fold desc="ViewHolder" defaultstate="collapsed">
    inner class DeviceViewHolder(
        private val binding: ViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Created for placeholder holders too, even though they are never bound.
         */
        private val viewModel = ItemDeactivateDeviceViewModel()

        init {

            // Only the device layout has btnDeactivate, so placeholder rows get no click handler.
            if (binding is DeviceListItemBinding) {
                binding.btnDeactivate.setOnClickListener {
                    // getOrNull drops taps that come while the holder is being removed (position
                    // -1).
                    devices.getOrNull(adapterPosition)?.let { onItemClick?.invoke(it) }
                }

            }
        }

        fun bind(item: DeviceUi) {
            // Inside this block, titleDevice, status and removeObservers refer to the holder's
            // view model.
            viewModel.run {
                if (binding is DeviceListItemBinding) {

                    // Clearing observers first stops a recycled holder from stacking them. With no
                    // owner, the texts are never set.
                    binding.root.findBindingOwner()?.run {
                        titleDevice.removeObservers(this)
                        status.removeObservers(this)
                        titleDevice.observe(this) {
                            binding.titleDevice.text = it

                        }

                        status.observe(this) {
                            binding.labelStatus.text = it

                        }
                    }

                }
                bind(item)
            }
        }
    }
// </editor-fold>
}
