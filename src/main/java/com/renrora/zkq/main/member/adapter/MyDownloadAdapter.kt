/*
 * Fills a list with MyDownloadModel course rows: cover image, date, store, course name, coach,
 * room and time range, plus one button. The button's label, background and the boolean flag it
 * sends all depend on item.hours. In both cases the button starts DownloadClassKtActivity, passing
 * courseId, memberId and the flag under Constants keys. The context must be an Activity because it
 * starts that activity and scopes the Glide image loads.
 */
package com.renrora.zkq.main.member.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zkq.BaseListAdapter
import com.renrora.zkq.R
import com.renrora.zkq.main.member.activity.DownloadClassKtActivity
import com.renrora.zkq.main.member.model.MyDownloadModel
import com.renrora.zkq.service.Constants
import com.renrora.zkq.uitl.ViewUtil

class MyDownloadAdapter(internal var context: Activity) :
        BaseListAdapter<MyDownloadModel, MyDownloadAdapter.MyDownloadViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup?, position: Int): MyDownloadViewHolder {
        val view = ViewUtil.inflate(R.layout.item_my_download, parent)
        return MyDownloadViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: MyDownloadViewHolder, position: Int) {
        val item = getItem(position)
        // Glide.with(Activity) ties the load to that Activity's lifecycle, and loading into a
        // reused ImageView replaces any earlier request for it; centerCrop fills the view and
        // trims the overflow.
        Glide.with(context)
                .load(item.coverPictureUrl)
                .apply(RequestOptions().centerCrop())
                .into(viewHolder.background)
        viewHolder.time.text = item.courseDate
        viewHolder.location.text = item.storeName
        viewHolder.name.text = item.courseName
        viewHolder.teacher.text = item.coachName
        viewHolder.classroom.text = item.roomName
        // Plain concatenation, so a startTime of "09:00" and an endTime of "10:00" give
        // "09:00-10:00".
        viewHolder.hour.text = item.startTime + "-" + item.endTime
        // The test is strictly greater than: hours of 49 take this branch with flag true, while 48
        // or less take the else branch with flag false.
        if (item.hours > 48) {
            viewHolder.btn.text = "查看"
            viewHolder.btn.setBackgroundResource(R.drawable.background_blue_7bb0ed_radius)
            // Both branches send the same extras and differ only in the flag, so the opened screen
            // can tell which button label was tapped.
            viewHolder.btn.setOnClickListener {
                val intent = Intent(context, DownloadClassKtActivity::class.java)
                intent.putExtra(Constants.INTENT_PARAMS_COURSE_ID, item.courseId)
                intent.putExtra(Constants.INTENT_PARAMS_MEMBER_ID, item.memberId)
                intent.putExtra(Constants.INTENT_PARAMS_FLAG, true)
                context.startActivity(intent)
            }
        } else {
            viewHolder.btn.text = "下载"
            viewHolder.btn.setBackgroundResource(R.drawable.background_green_06c1ae_radius)
            viewHolder.btn.setOnClickListener {
                val intent = Intent(context, DownloadClassKtActivity::class.java)
                intent.putExtra(Constants.INTENT_PARAMS_COURSE_ID, item.courseId)
                intent.putExtra(Constants.INTENT_PARAMS_MEMBER_ID, item.memberId)
                intent.putExtra(Constants.INTENT_PARAMS_FLAG, false)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Looks up each child view once when the row is inflated, so onBindViewHolder can set text and
     * images without searching the layout again.
     */
    class MyDownloadViewHolder(view: View) : ViewHolder(view) {
        val background: ImageView = view.findViewById(R.id.iv_item_my_download_background)
        val time: TextView = view.findViewById(R.id.tv_item_my_download_course_time)
        val location: TextView = view.findViewById(R.id.tv_item_my_download_course_location)
        val name: TextView = view.findViewById(R.id.tv_item_my_download_course_name)
        val teacher: TextView = view.findViewById(R.id.tv_item_my_download_course_teacher)
        val classroom: TextView = view.findViewById(R.id.tv_item_my_download_course_classroom)
        val hour: TextView = view.findViewById(R.id.tv_item_my_download_course_hour)
        val btn: TextView = view.findViewById(R.id.tv_item_my_download_btn)
    }
}
