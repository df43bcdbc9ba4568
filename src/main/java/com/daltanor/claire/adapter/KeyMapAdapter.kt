/*
 * Shows key-map images in a RecyclerView and keeps one selected command: a row is marked selected
 * when its model's cmd equals selectedKey. A tap stores that row's cmd, tells the listener and
 * redraws every row, so the old selection clears.
 */
package com.daltanor.claire.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.daltanor.claire.R
import com.daltanor.claire.model.KeyMapModel
import com.daltanor.claire.util.SingleClickListener

class KeyMapAdapter(
    val context: Context,
    var keyMaps: List<KeyMapModel>,
    var selectedKey: Int,
    val listner: onItemClick
) : RecyclerView.Adapter<KeyMapAdapter.ViewHolder>() {

    interface onItemClick {
        fun onItemClicked(index: KeyMapModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_keymap, parent, false))

    override fun getItemCount(): Int = keyMaps.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.imgView.setImageResource(keyMaps[position].imageId)
        // All rows whose cmd matches are shown selected, so two models sharing a cmd light up
        // together.
        holder.itemView.isSelected = selectedKey == keyMaps[position].cmd
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgView: ImageView = itemView.findViewById<ImageView>(R.id.ivKeyMap)!!

        init {
            itemView.setOnClickListener(SingleClickListener {
                selectedKey = keyMaps[adapterPosition].cmd
                listner.onItemClicked(keyMaps[adapterPosition])
                notifyDataSetChanged()
            })
        }
    }

    /**
     * Replaces the list without touching selectedKey, so the selection remains if a new item has
     * the same cmd.
     */
    fun setItems(item: List<KeyMapModel>) {
        this.keyMaps = item
        notifyDataSetChanged()
    }
}
