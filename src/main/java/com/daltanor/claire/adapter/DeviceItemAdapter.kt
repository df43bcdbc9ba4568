/*
 * Lists controllers in a RecyclerView, one row per Controller. Each row shows the display name, or
 * the name when the display name is null, and row taps go to the OnItemClickListener with the
 * controller and its position.
 */
package com.daltanor.claire.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daltanor.claire.R
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.util.SingleClickListener

class DeviceItemAdapter(private val listener: OnItemClickListener) :
    RecyclerView.Adapter<DeviceItemAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onClick(controller: Controller, position: Int)
    }

    /**
     * Assigning a list redraws every row; changes made inside the same list object are not shown
     * until it is assigned again.
     */
    var items: List<Controller> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_device, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = items[position].displayName ?: items[position].name
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById<TextView>(R.id.tvDeviceName)!!

        init {
            itemView.setOnClickListener(SingleClickListener {
                // A tap on a row that reports NO_POSITION, such as one being removed, is ignored
                // instead of indexing items with -1.
                if (adapterPosition != RecyclerView.NO_POSITION) listener.onClick(items[adapterPosition], adapterPosition)
            })
        }
    }
}
