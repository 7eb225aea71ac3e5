/*
 * Lets the user choose how to pay for an order that arrives as JSON in the intent, submits the
 * payment, then shows a share overlay and returns a result to the caller. initView parses the
 * order into model and builds one row per payment method, adding stored-value card rows fetched
 * from the server when cassify is "2". Tapping a row moves the single selection marker and records
 * the choice in mType, plus the card's contract fields for card rows. The confirm button runs
 * goToPay. It either charges the card directly or fetches order info and hands it to PayManager.
 * Every successful path ends in paySuccess, then showDialog, then goBack.
 */
package com.renrora.zkq.main.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.mayigeek.frame.http.state.HttpError
import com.mayigeek.frame.http.state.HttpSucess
import com.mayigeek.frame.view.state.ViewControl
import com.renrora.zkq.MyApp
import com.renrora.zkq.R
import com.renrora.zkq.base.PayManager
import com.renrora.zkq.base.TitleActivity
import com.renrora.zkq.dialog.PayShareDialog
import com.renrora.zkq.http.ApiUtil
import com.renrora.zkq.http.ViewControlUtil
import com.renrora.zkq.main.pay.model.AlipayTransfer
import com.renrora.zkq.main.pay.model.PayCardModel
import com.renrora.zkq.main.pay.model.PayOrderModel
import com.renrora.zkq.main.pay.model.PayParamsModel
import com.renrora.zkq.main.pay.model.Score
import com.renrora.zkq.main.pay.model.ShareModel
import com.renrora.zkq.service.ApiService
import com.renrora.zkq.service.Constants
import com.renrora.zkq.wxapi.WeichatShareManager
import de.greenrobot.event.EventBus

class PayKtActivity : TitleActivity() {

    /**
     * Height of one payment row: 60dp converted to pixels, so a density of 3 gives 180px.
     */
    private lateinit var params: LinearLayout.LayoutParams
    /**
     * Seven rows tall (420dp); applied to the scroll view when the card list is long.
     */
    private lateinit var params1: LinearLayout.LayoutParams

    /**
     * Parsed once in initView; every request reads its orderId, moneyNum and classification
     * fields.
     */
    private lateinit var model: PayParamsModel

    private lateinit var payManager: PayManager

    private lateinit var viewControl: ViewControl

    private lateinit var payShareDialog: PayShareDialog

    /**
     * Codes 0 and 1 are sent to getPayorderInfo as the pay type; 2 never leaves the activity and
     * only routes goToPay to the card endpoint.
     */
    val TYPE_APLPAY = 1
    var TYPE_WECHAT = 0
    private val TYPE_OTHERT = 2

    private lateinit var mContext: Context

    /**
     * Starts as WeChat to match the WeChat row, which addView preselects.
     */
    var mType = TYPE_WECHAT

    var api: ApiService

    /**
     * Selector image of the highlighted row; each row click clears it and points it at its own
     * selector, so one row stays highlighted.
     */
    private lateinit var selected: ImageView

    var bitmap: Bitmap? = null

    /**
     * Filled only by a card row click; read only in the card branch of goToPay.
     */
    private lateinit var useContractType: String

    private lateinit var contractId: String

    /**
     * Runs at construction, so api exists before onCreate or any row click.
     */
    init {
        api = ApiUtil.createDefaultApi(ApiService::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets onEventMainThread receive AlipayTransfer events until onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_pay)
        mContext = this
        setStatusBarColor(R.color.white)
        headBar.showLeftImage()
        headBar.setCenterTitle("选择支付方式")
        initView()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun initView() {
        payManager = PayManager(activity)
        // This viewControl is passed to every doDefaultApi call in the activity.
        viewControl = ViewControlUtil.create2Dialog(this)
        viewControl.onFinish()

        params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (resources.displayMetrics.density * 60).toInt())
        params1 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (resources.displayMetrics.density * 60 * 7).toInt())

        // The extra must hold JSON matching PayParamsModel; every later step reads from the
        // result.
        model = Gson().fromJson(getStringExtra(Constants.INTENT_PARAMS_PAY), PayParamsModel::class.java)
        // WeChat is added first, so selected is assigned before any other row can be tapped.
        addView(TYPE_WECHAT)
        addView(TYPE_APLPAY)
        // The same "2" check later picks the share overlay title.
        if (TextUtils.equals("2",model.cassify)){
            getCardList()
        }
        findViewById<TextView>(R.id.tv_activity_pay_service_price).text = "¥ " + model.moneyNum
        findViewById<TextView>(R.id.tv_activity_pay_confirm).setOnClickListener { goToPay() }

    }
    private fun getCardList() {
        val objectObservable = api.myCardList1(model.storeId,"1")
        ApiUtil.doDefaultApi(objectObservable,
                object : HttpSucess<ArrayList<PayCardModel>> {
                               override fun onSucess(data: ArrayList<PayCardModel>) {
                                   // Cards come after the two built-in rows, so six cards make
                                   // eight rows; the scroll view is then capped at seven rows'
                                   // height.
                                   if (data.size > 5){
                                       findViewById<ScrollView>(R.id.sv_item_pay_parent).layoutParams = params1
                                   }
                                   // The loop variable shadows the model field, so each call gets
                                   // the card, not the order.
                                   for (model in data) {
                                       addView(model)
                                   }
                               }
                           },
                        object : HttpError {
                            override fun onError(e: Throwable) {
                                showToast("获取订单信息失败")
                            }
                        }, viewControl)
    }
    /**
     * Builds one card row; its click captures that card's useContractType and id and switches
     * mType to the card code.
     */
    private fun addView(model: PayCardModel) {
        val view = View.inflate(applicationContext, R.layout.item_pay, null)
        val pay_icon = view.findViewById<ImageView>(R.id.iv_item_pay_avatar)
        val pay_selector = view.findViewById<ImageView>(R.id.iv_item_pay_selector)
        val pay_name = view.findViewById<TextView>(R.id.tv_item_pay_name)
        val pay_name_num = view.findViewById<TextView>(R.id.tv_item_pay_name_number)
        findViewById<LinearLayout>(R.id.ll_item_pay_parent).addView(view, params)

        pay_icon.setImageResource(R.drawable.icon_kamal_pay)
        pay_name.text = "悦禾储值卡支付"
        pay_name_num.text = "(" + model.contractNo + ")"
        pay_name_num.visibility = View.VISIBLE

        view.setOnClickListener {
            selected.isSelected = false
            pay_selector.isSelected = true
            selected = pay_selector
            useContractType = model.useContractType
            contractId = model.id
            mType = TYPE_OTHERT
        }
    }
    /**
     * Builds a WeChat row for TYPE_WECHAT and an Alipay row for any other value.
     */
    private fun addView(type: Int) {
        val view = View.inflate(this, R.layout.item_pay, null)
        val pay_icon = view.findViewById<ImageView>(R.id.iv_item_pay_avatar)
        val pay_selector = view.findViewById<ImageView>(R.id.iv_item_pay_selector)
        val pay_name = view.findViewById<TextView>(R.id.tv_item_pay_name)
        if (type == TYPE_WECHAT) {
            pay_icon.setImageResource(R.drawable.icon_wechat)
            pay_name.text = "微信支付"
            pay_selector.isSelected = true
            selected = pay_selector
        } else {
            pay_icon.setImageResource(R.drawable.icon_alipay)
            pay_name.text = "支付宝支付"
        }
        // Card fields from an earlier card click stay set but go unused, because mType is no
        // longer the card code.
        view.setOnClickListener {
            selected.isSelected = false
            pay_selector.isSelected = true
            selected = pay_selector
            mType = type
        }
        findViewById<LinearLayout>(R.id.ll_item_pay_parent).addView(view, params)
    }

    private fun goToPay() {
        // Card payment needs no third-party step, so its success goes straight to paySuccess.
        if (mType == TYPE_OTHERT){
            //储值卡支付
            val objectObservable = api.buyIncreamentByCard(model.orderId, "" + model.moneyNum, useContractType,contractId)
            ApiUtil.doDefaultApi(objectObservable, object : HttpSucess<String> {
                override fun onSucess(data:String) {
                    paySuccess()
                }
            }, object : HttpError {
                override fun onError(e: Throwable) {
                    showToast("获取订单信息失败")
                }
            }, viewControl)
            return
        }
        // mType (0 or 1) tells the server which provider's order info to build.
        val objectObservable = api.getPayorderInfo(model.orderId, "" + model.moneyNum, mType)
        ApiUtil.doDefaultApi(objectObservable, object : HttpSucess<PayOrderModel> {
            override fun onSucess(data: PayOrderModel) {
                if (mType == TYPE_APLPAY) {
                    // No callback is passed here; paySuccess is reached through onEventMainThread
                    // when an AlipayTransfer event is posted.
                    payManager.alipay(data.alipayInfo, null)
                } else if (mType == TYPE_WECHAT) {
                    // WeChat reports completion through this Runnable.
                    payManager.wechat(data, Runnable { paySuccess() })
                }
            }
        }, object : HttpError {
            override fun onError(e: Throwable) {
                showToast("获取订单信息失败")
            }
        }, viewControl)
    }

    /**
     * EventBus delivers this on the main thread, as the onEventMainThread name requires, so UI
     * work in paySuccess is allowed.
     */
    fun onEventMainThread(alipayTransfer: AlipayTransfer) {
        paySuccess()
    }

    /**
     * Payment has already gone through here, so a failed share-info request still finishes with a
     * success result instead of showing the overlay.
     */
    internal fun paySuccess() {
        val objectObservable = api.shareInfo(model.cassify, model.teamCourseType, model.cardType, model.id, model.pagePath)
        ApiUtil.doDefaultApi(objectObservable, object : HttpSucess<ShareModel> {
            override fun onSucess(data: ShareModel) {
                // The id is kept in a global on MyApp so other screens can read it after this
                // activity finishes.
                MyApp.zwylMemberIntegralId =data.zwylMemberIntegralId
                showDialog(data)
            }
        }, object : HttpError {
            override fun onError(e: Throwable) {
                goBack(true)
            }
        }, viewControl)

    }

    private fun payFail() {
        payShareDialog = PayShareDialog.Builder(activity).create()
        payShareDialog.setOnDismissListener { goBack( false) }
    }

    /**
     * Only success sets RESULT_OK with classify and previous-page extras; otherwise the activity
     * finishes without setting a result.
     */
    internal fun goBack(isSuccess: Boolean) {
        if (isSuccess) {
            val intent = Intent()
            intent.putExtra(Constants.INTENT_PARAMS_CLASSIFY, model.cassify)
            intent.putExtra(Constants.INTENT_PARAMS_PREVPAGE, model.prevPage)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }
    /**
     * Fetches the points setting, then adds an in-page overlay to mParentView; every button
     * removes it and returns success.
     */
    private fun showDialog(data: ShareModel) {
        val objectObservable = api.integralGlobalSetting()
        ApiUtil.doDefaultApi(objectObservable, object: HttpSucess<Score> {
            override fun onSucess(score: Score) {
                val manager = WeichatShareManager(activity)

                val newUrl = data.imgUrl
                // The image load is skipped when imgUrl equals this fixed path; otherwise the
                // bitmap reaches the share manager asynchronously through setBitmap.
                if (newUrl != "/zkqadminnull") {
                    Glide.with(activity).asBitmap().load("http://images.example" + newUrl).into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(b: Bitmap, transition: Transition<in Bitmap>) {
                            manager.setBitmap(b)
                        }
                    })
                }
                val dialog = View.inflate(mContext, R.layout.dialog_share1, null)
                mParentView.addView(dialog)
                // An empty listener makes the overlay body clickable, so taps on it do not reach
                // the views beneath.
                dialog.findViewById<View>(R.id.ll_dialog).setOnClickListener { }
                dialog.findViewById<View>(R.id.share_pengyouquan).setOnClickListener {
                    manager.sharePaySuccess(R.id.iv_pay_share_friends,data)
                    mParentView.removeView(dialog)
                    goBack( true)
                }
                dialog.findViewById<View>(R.id.share_weixin).setOnClickListener {
                    manager.sharePaySuccess(R.id.iv_pay_share_wechat,data)
                    mParentView.removeView(dialog)
                    goBack( true)
                }
                dialog.findViewById<View>(R.id.close_dialog).setOnClickListener {
                    mParentView.removeView(dialog)
                    goBack(true)
                }
                val tvDialog = dialog.findViewById<TextView>(R.id.tv_dialog_content_2)
                val title = dialog.findViewById<TextView>(R.id.tv_dialog_title)
                // A null percent shows "0%"; a percent of 5 shows "5%".
                val text = if ( score.shareConsumePercent != null)
                    score.shareConsumePercent.toString() + "%"
                else
                   "0%"
                val s = String.format("你可以获得购买金额的<font color='#F05052'>%s</font>积分哦", text)
                // Html.fromHtml turns the font tag into a colored span around the percent.
                tvDialog.text = Html.fromHtml(s)
                if (TextUtils.equals("2", model.cassify)){
                    title.text = "约课成功 推荐有赏"
                }else{
                    title.text = "购买成功 推荐有赏"
                }
            }
        }, object : HttpError {
            override fun onError(e: Throwable) {
                goBack(true)
            }
        }, viewControl)
    }
}
