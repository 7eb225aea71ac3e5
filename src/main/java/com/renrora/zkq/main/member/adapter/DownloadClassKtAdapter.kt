/*
 * Fills a list with DownloadClassModel rows, each showing a name and a single action area. Which
 * action appears depends on two things, checked in order: the item's isExist flag, then the
 * adapter-wide timeout flag. The result is a play icon, a tip text, or a download icon. Taps on
 * the icons are not handled here but passed to the OnItemClickListener given in the constructor.
 */
package com.renrora.zkq.main.member.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zkq.BaseListAdapter
import com.renrora.zkq.R
import com.renrora.zkq.main.member.model.DownloadClassModel
import com.renrora.zkq.uitl.ViewUtil

class DownloadClassKtAdapter(
        internal var context: Context,
        internal var timeout: Boolean,
        private var listener: OnItemClickListener) : BaseListAdapter<DownloadClassModel, DownloadClassKtAdapter.DownloadClassHolder>() {
    /**
     * Implemented by the host, which decides what playing and downloading an item mean.
     */
    interface OnItemClickListener {
        fun onDownloadClick(item: DownloadClassModel)
        fun onPlayClick(item: DownloadClassModel)
    }

    class DownloadClassHolder(itemView: View) : ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.tv_item_download_class_name)
        var tip: TextView = itemView.findViewById(R.id.tv_item_download_class_perform)
        var perform: ImageView = itemView.findViewById(R.id.iv_item_download_class_perform)

    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): DownloadClassHolder {
        val view = ViewUtil.inflate(R.layout.item_download_class, parent)
        return DownloadClassHolder(view)
    }

    /**
     * Every branch sets the visibility of both the tip and the icon, because a recycled holder may
     * still carry the state of an earlier row.
     */
    override fun onBindViewHolder(viewHolder: DownloadClassHolder, position: Int) {
        val item = getItem(position)
        viewHolder.name.text = item.vedioName
        // isExist is checked before timeout, so an existing item shows the play icon even when
        // timeout is true.
        if (item.isExist) {
            viewHolder.perform.setImageResource(R.drawable.play)
            viewHolder.perform.setOnClickListener {
                listener.onPlayClick(item)
            }
            viewHolder.tip.visibility = View.GONE
            viewHolder.perform.visibility = View.VISIBLE
        } else if (timeout) {
            viewHolder.tip.visibility = View.VISIBLE
            viewHolder.perform.visibility = View.GONE
        } else {
            viewHolder.perform.visibility = View.VISIBLE
            viewHolder.tip.visibility = View.GONE
            viewHolder.perform.setImageResource(R.drawable.xiazai)
            // The lambda captures this row's item, so each rebind replaces the earlier row's
            // listener.
            viewHolder.perform.setOnClickListener {
                listener.onDownloadClick(item)
            }
        }
    }
}
