/*
 * Renders a list of GameAction entries in a RecyclerView: category entries become title rows and
 * the rest become action rows that show an icon, a title and a highlight. The highlighted row is
 * the one whose actionId equals selectedKey. Tapping an action row stores its actionId in
 * selectedKey, reports the action through OnItemClick and rebinds every row. Tapping a title row
 * only reports the click. setItems and updateButton change the data and also rebind every row.
 */
package com.daltanor.claire.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.daltanor.claire.R
import com.daltanor.claire.core.extension.setSingleOnClickListener
import com.daltanor.claire.core.model.game.GameAction

class PubGAdapter(
    val context: Context,
    var gameActions: List<GameAction>,
    var selectedKey: Int,
    val listner: OnItemClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClick {
        fun onItemClicked(index: GameAction)
    }

    companion object {
        const val HEADER = 0
        const val CHILD = 1
    }

    /**
     * The layout chosen here must match the view type from getItemViewType, because
     * onBindViewHolder casts the holder according to that type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(if (viewType == HEADER) R.layout.item_title else R.layout.item_pubg,
                parent,
                false)
        return if (viewType == HEADER) ViewHolderTitle(view) else ViewHolder(view)
    }

    override fun getItemCount(): Int = gameActions.size

    /**
     * An entry with isCategory true gets HEADER (0) and item_title; every other entry gets CHILD
     * (1) and item_pubg.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!gameActions[position].isCategory) {
            CHILD
        } else {
            HEADER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == HEADER) {
            holder as ViewHolderTitle
            holder.textView.text = gameActions[position].title
        } else {
            holder as ViewHolder
            // An icon id of 0 clears the drawable, so a recycled holder does not keep the icon of
            // the row it last showed.
            if (gameActions[position].iconImageId == 0) {
                holder.imgView.setImageDrawable(null)
            } else {
                holder.imgView.setImageResource(gameActions[position].iconImageId)
            }
            holder.textView.text = gameActions[position].title
            // Selection is matched by actionId, not by position. With selectedKey 7, any row whose
            // actionId is 7 is highlighted, even after the list is reordered.
            holder.itemView.isSelected = selectedKey == gameActions[position].actionId
            // Both branches set the visibility and the background, because a recycled holder still
            // carries whatever state it had before.
            if (holder.itemView.isSelected) {
                holder.dummyView.visibility = View.GONE
                holder.textView.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_action)
            } else {
                holder.dummyView.visibility = View.VISIBLE
                holder.textView.setBackgroundResource(R.color.transparent)
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgView: ImageView = itemView.findViewById(R.id.ivPubgButton)
        var textView: TextView = itemView.findViewById(R.id.tvPubgAction)
        var dummyView: View = itemView.findViewById(R.id.viewBtBackground)

        init {
            itemView.setSingleOnClickListener {
                // selectedKey is set before the full rebind, so the new row gets the highlight and
                // the old row loses it in the same pass.
                selectedKey = gameActions[adapterPosition].actionId
                listner.onItemClicked(gameActions[adapterPosition])
                notifyDataSetChanged()
            }
        }
    }

    inner class ViewHolderTitle(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.tvAction)

        init {
            // Title rows pass their entry to the listener but leave selectedKey unchanged.
            itemView.setSingleOnClickListener {
                listner.onItemClicked(gameActions[adapterPosition])
            }
        }
    }

    fun setItems(item: List<GameAction>) {
        // The reference is stored as given, and selectedKey is kept. Any row in the new list with
        // a matching actionId is highlighted.
        this.gameActions = item
        notifyDataSetChanged()
    }

    fun updateButton(actionId: Int, imageId: Int, buttonId: Int) {
        // singleOrNull changes nothing when no action matches or when several do, but all rows are
        // still rebound. The matching GameAction is changed in place, inside the list that was
        // passed in.
        this.gameActions.singleOrNull { it.actionId == actionId }?.apply {
            iconImageId = imageId
            this.buttonId = buttonId
        }
        notifyDataSetChanged()
    }

}
