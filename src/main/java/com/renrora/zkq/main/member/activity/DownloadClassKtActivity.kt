/*
 * Shows the videos of one course for one member, marks which are already saved on the device, and
 * lets the user download, play or delete them. onCreate builds the cancel dialog and an adapter
 * whose callbacks lead to down and goPlay, then initView reads the two ids, requests the video
 * list and sets up the list view. Every local path is the download directory for memberId and
 * courseId plus the item's vedioName, so downloading, playing, deleting and filterFile all point
 * at the same file. Each model's isExist flag is the shared state the adapter draws: download
 * success or a name match sets it, and deletion clears it.
 */
package com.renrora.zkq.main.member.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import com.mayigeek.frame.http.state.HttpSucess
import com.renrora.zkq.R
import com.renrora.zkq.base.TitleActivity
import com.renrora.zkq.dialog.DownloadCancelTipDialog
import com.renrora.zkq.dialog.DownloadProgressDialog
import com.renrora.zkq.http.ApiUtil
import com.renrora.zkq.http.ViewControlUtil
import com.renrora.zkq.main.member.adapter.DownloadClassKtAdapter
import com.renrora.zkq.main.member.model.DownloadClassModel
import com.renrora.zkq.main.member.swipe.SwipeMenu
import com.renrora.zkq.main.member.swipe.SwipeMenuCreator
import com.renrora.zkq.main.member.swipe.SwipeMenuItem
import com.renrora.zkq.main.member.swipe.SwipeMenuListView
import com.renrora.zkq.service.ApiService
import com.renrora.zkq.service.Constants
import com.renrora.zkq.uitl.DensityUtil
import com.renrora.zkq.uitl.DownloadManager
import kotlinx.android.synthetic.main.activity_download_class_kt.*
import java.io.File

class DownloadClassKtActivity : TitleActivity() {
    lateinit var memberId: String
    lateinit var courseId: String
    var mList: ArrayList<DownloadClassModel> = ArrayList()
    lateinit var adapter: DownloadClassKtAdapter
    lateinit var progressDialog: DownloadProgressDialog
    lateinit var cancle: DownloadCancelTipDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_class_kt)

        getStringExtra(Constants.INTENT_PARAMS_MEMBER_ID)

        // Pressing back on the progress dialog opens this tip, and its go-on callback cancels the
        // active download through the DownloadManager singleton.
        cancle = DownloadCancelTipDialog(activity, DownloadCancelTipDialog.OnClickGoOnListener {
            DownloadManager.getInstance().cancel()
        })

        // When the intent has no INTENT_PARAMS_FLAG extra, the adapter gets true. The callbacks
        // read memberId and courseId, which initView sets before any row can be clicked.
        adapter = DownloadClassKtAdapter(this, intent.getBooleanExtra(Constants.INTENT_PARAMS_FLAG, true), object : DownloadClassKtAdapter.OnItemClickListener {
            override fun onPlayClick(item: DownloadClassModel) {
                val localPath = DownloadManager.getInstance().getDownloadDir(applicationContext,
                        memberId,
                        courseId) + item.vedioName
                goPlay(localPath)
            }

            override fun onDownloadClick(item: DownloadClassModel) {
                down(item)
            }

        })
        initView()
    }

    /**
     * Each call makes a new progress dialog. On success the item is marked as saved and the list
     * redraws. On failure the dialog only closes, so isExist keeps its old value and the row still
     * offers a download.
     */
    private fun down(item: DownloadClassModel) {
        progressDialog = DownloadProgressDialog(activity)
        progressDialog.show()
        progressDialog.setOnBackPressedListener(object : DownloadProgressDialog.OnBackPressedListener {
            override fun onBackPressed() {
                cancle.show()
            }

        })
        val path = DownloadManager.getInstance().getDownloadDir(applicationContext,
                memberId,
                courseId) + item.vedioName
        DownloadManager.getInstance().download(path, item.id, object : DownloadManager.DownloadListener {
            override fun onSuccess() {
                item.isExist = true
                adapter.notifyDataSetChanged()
                progressDialog.dismiss()
            }

            override fun onFail(e: Exception) {
                progressDialog.dismiss()
            }

            override fun onUpdate(progress: Int) {
                progressDialog.update(progress)
            }

        })
    }

    private fun initView() {
        // These ids must be set before the request below and before any callback builds a path,
        // since both are lateinit.
        courseId = getStringExtra(Constants.INTENT_PARAMS_COURSE_ID)
        memberId = getStringExtra(Constants.INTENT_PARAMS_MEMBER_ID)

        val api = ApiUtil.createDefaultApi(ApiService::class.java)
        ApiUtil.doDefaultApi(api.videoList(courseId, memberId),
                object : HttpSucess<ArrayList<DownloadClassModel>> {
                    override fun onSucess(data: ArrayList<DownloadClassModel>) {
                        // The list is replaced, not appended to. filterFile runs before the
                        // adapter gets the data, so the first drawing already shows which videos
                        // are saved.
                        mList.clear()
                        mList.addAll(data)
                        filterFile()
                        adapter.upData(mList)
                        adapter.notifyDataSetChanged()
                    }
                }, null, null,
                ViewControlUtil.create2Dialog(this))

        setStatusBarColor(R.color.white)
        headBar.setCenterTitle("我的下载")
        headBar.showLeftImage()
        lv_activity_download_class.adapter = adapter

        // Footers come after all rows: a blank 50dp spacer first, then the image.
        val footerView = View(this)
        footerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 50f))
        lv_activity_download_class.addFooterView(footerView)
        val imageView = ImageView(this)
        imageView.setImageResource(R.drawable.text_xiazai)
        lv_activity_download_class.addFooterView(imageView)

        // Every row gets exactly one swipe menu item. The click listener ignores index, so tapping
        // it always deletes.
        lv_activity_download_class.setMenuCreator(object : SwipeMenuCreator {
            override fun create(menu: SwipeMenu) {
                val item = SwipeMenuItem(
                        this@DownloadClassKtActivity)
                menu.addMenuItem(item)
            }

        })

        lv_activity_download_class.closeInterpolator = DecelerateInterpolator(1.0f)
        lv_activity_download_class.setOnMenuItemClickListener(object : SwipeMenuListView.OnMenuItemClickListener {
            override fun onMenuItemClick(position: Int, menu: SwipeMenu, index: Int) {
                // The swipe position is used directly as the index into mList.
                val model = mList[position]
                val localPath = DownloadManager.getInstance().getDownloadDir(applicationContext,
                        memberId,
                        courseId) + model.vedioName
                val file = File(localPath)
                if (file.exists()) {
                    file.delete()
                }
                // isExist is cleared even when no file was found, so the row goes back to the
                // download state.
                model.isExist = false
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Only sets flags to true and never clears them. For each model it scans the directory and
     * stops at the first file whose name exactly equals vedioName. For example, with the file
     * "a.mp4" on disk and models "a.mp4" and "b.mp4", only the first is marked. The cost grows
     * with models times files.
     */
    private fun filterFile() {
        val downLoadPath = DownloadManager.getInstance().getDownloadDir(applicationContext,
                memberId,
                courseId)

        val downLoadFile = File(downLoadPath)

        for (downloadClassModel in mList) {
            for (loadFile in downLoadFile.listFiles()) {
                if (TextUtils.equals(loadFile.name, downloadClassModel.vedioName)) {
                    downloadClassModel.isExist = true
                    break
                }
            }
        }

    }

    private fun goPlay(localPath: String) {
        val file = File(localPath)
        val intent = Intent(Intent.ACTION_VIEW)
        // The read grant lets the receiving player open the content URI built below.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION// 对目标应用临时授权该Uri所代表的文件
        intent.setDataAndType(getUriForFile(file), "video/mp4")
        startActivity(intent)
    }

    /**
     * 获取本地视频的Uri
     */
    private fun getUriForFile(file: File): Uri {
        var fileUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(applicationContext, "com.renrora.zkq.fileprovider",
                    file)
        } else {
            fileUri = Uri.fromFile(file)
        }
        return fileUri
    }


}
