/*
 * Binds one row of a recycled list per call to convert, from a CaldadorMainResponseDetailData
 * item. It fills the car image, the masked licence text and a relative visit time, then calls four
 * helpers in a fixed order: star rating, label line, margin reset and insurance block. Each helper
 * sets every view state it owns on every bind, both the shown and the hidden case, so a recycled
 * row never keeps values from an earlier item. The label line's click listener opens
 * CaldadorTagsActivity for a result through the MainActivity held in context. The insurance button
 * is registered as a child click, so the adapter's child-click listener handles it rather than
 * this class.
 */
package com.albetec.test.biz.main

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.albetec.test.biz.R
import com.albetec.test.biz.common.CenterImageNullSpan
import com.albetec.test.biz.common.CenterImageSpan
import com.albetec.test.biz.common.GlideRoundTransform
import com.albetec.test.biz.common.HtmlTextView
import com.albetec.test.biz.common.TimeUtils
import com.albetec.test.biz.common.TipHelper
import com.albetec.test.biz.common.dp2px
import com.albetec.test.biz.tags.CaldadorTagsActivity

/**
 * Binds CaldadorMainResponseDetailData rows into layoutId. context is a MainActivity so a label click
 * can start the tags screen for a result.
 */
class CaldadorMainAdapter(var context: MainActivity, datas: List<CaldadorMainResponseDetailData>? = null, layoutId: Int)
    : BaseQuickAdapter<CaldadorMainResponseDetailData, BaseViewHolder>(layoutId, datas) {


    /**
     * Null holder or item leaves the row as it was. Otherwise the views are filled in place, and
     * each helper below both shows and hides its views because the holder may still hold another
     * item's state.
     */
    override fun convert(helper: BaseViewHolder?, item: CaldadorMainResponseDetailData?) {
        if (helper == null || item == null) {
            return
        }

        // A null image_url becomes an empty string, so Glide falls back to default_car, which is
        // also the placeholder while loading. GlideRoundTransform is applied before display.
        helper.getView<ImageView>(R.id.desc_img)?.let {
            Glide.with(mContext).load(item.image_url ?: "").dontAnimate().transform(GlideRoundTransform(mContext))
                    .error(R.mipmap.default_car)
                    .placeholder(R.mipmap.default_car).crossFade().into(it)
        }
        // A null or empty license_no hides name_txt with GONE, so the row's layout closes the gap.
        // Any other value is passed through TipHelper.hideCarNum before it is shown.
        if (item.license_no != null && item.license_no!!.isNotEmpty()) {
            helper.getView<TextView>(R.id.name_txt)?.visibility = View.VISIBLE
            helper.getView<TextView>(R.id.name_txt)?.text = TipHelper.hideCarNum(item.license_no ?: "")
        } else {
            helper.getView<TextView>(R.id.name_txt)?.visibility = View.GONE
        }

        // When calculateTime returns exactly the literal compared here, it is shown as is. Any
        // other result gets a suffix character appended. A null visited_time is passed in as an
        // empty string.
        if (TimeUtils.calculateTime(item.visited_time ?: "") == "刚刚") {
            helper.getView<TextView>(R.id.time_txt).text = TimeUtils.calculateTime(item.visited_time ?: "")
        } else {
            helper.getView<TextView>(R.id.time_txt).text =
                    "${TimeUtils.calculateTime(item.visited_time ?: "")}前"
        }
        // showInsurance runs last and sets name_txt's text colour again, after the licence text
        // set above.
        showRating(helper, item)
        showLabel(helper, item)
        resetMarginParams(helper)
        showInsurance(helper, item)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)

    }


    //星级评分
    private fun showRating(helper: BaseViewHolder, item: CaldadorMainResponseDetailData){
        // The five branches cover every Int. Values of 0 or less show all gray, 1 to 4 light that
        // many stars from star_1 upward, and 5 or more light all five. For example, star = 3 gives
        // star_1 to star_3 the star drawable and star_4 and star_5 stargray. Each branch sets all
        // five views and also hides new_lable_txt.
        if (item.star <= 0) {
            helper.getView<TextView>(R.id.new_lable_txt)?.visibility = View.GONE
            helper.getView<ImageView>(R.id.star_1)!!.setBackgroundResource(R.drawable.stargray)
            helper.getView<ImageView>(R.id.star_2)!!.setBackgroundResource(R.drawable.stargray)
            helper.getView<ImageView>(R.id.star_3)!!.setBackgroundResource(R.drawable.stargray)
            helper.getView<ImageView>(R.id.star_4)!!.setBackgroundResource(R.drawable.stargray)
            helper.getView<ImageView>(R.id.star_5)!!.setBackgroundResource(R.drawable.stargray)
        }

        if (item.star == 1) {
            helper.getView<TextView>(R.id.new_lable_txt)?.visibility = View.GONE
            helper.getView<ImageView>(R.id.star_1)!!.setBackgroundResource(R.drawable.star)
            helper.getView<ImageView>(R.id.star_2)!!.setBackgroundResource(R.drawable.stargray)
            helper.getView<ImageView>(R.id.star_3)!!.setBackgroundResource(R.drawable.stargray)
            helper.getView<ImageView>(R.id.star_4)!!.setBackgroundResource(R.drawable.stargray)
            helper.getView<ImageView>(R.id.star_5)!!.setBackgroundResource(R.drawable.stargray)
        }

        if (item.star == 2) {
            helper.getView<TextView>(R.id.new_lable_txt)?.visibility = View.GONE
            helper.getView<ImageView>(R.id.star_1)!!.setBackgroundResource(R.drawable.star)
            helper.getView<ImageView>(R.id.star_2)!!.setBackgroundResource(R.drawable.star)
            helper.getView<ImageView>(R.id.star_3)!!.setBackgroundResource(R.drawable.stargray)
            helper.getView<ImageView>(R.id.star_4)!!.setBackgroundResource(R.drawable.stargray)
            helper.getView<ImageView>(R.id.star_5)!!.setBackgroundResource(R.drawable.stargray)
        }
        if (item.star == 3) {
            helper.getView<TextView>(R.id.new_lable_txt)?.visibility = View.GONE
            helper.getView<ImageView>(R.id.star_1)!!.setBackgroundResource(R.drawable.star)
            helper.getView<ImageView>(R.id.star_2)!!.setBackgroundResource(R.drawable.star)
            helper.getView<ImageView>(R.id.star_3)!!.setBackgroundResource(R.drawable.star)
            helper.getView<ImageView>(R.id.star_4)!!.setBackgroundResource(R.drawable.stargray)
            helper.getView<ImageView>(R.id.star_5)!!.setBackgroundResource(R.drawable.stargray)
        }
        if (item.star == 4) {
            helper.getView<TextView>(R.id.new_lable_txt)?.visibility = View.GONE
            helper.getView<ImageView>(R.id.star_1)!!.setBackgroundResource(R.drawable.star)
            helper.getView<ImageView>(R.id.star_2)!!.setBackgroundResource(R.drawable.star)
            helper.getView<ImageView>(R.id.star_3)!!.setBackgroundResource(R.drawable.star)
            helper.getView<ImageView>(R.id.star_4)!!.setBackgroundResource(R.drawable.star)
            helper.getView<ImageView>(R.id.star_5)!!.setBackgroundResource(R.drawable.stargray)
        }

        if (item.star >= 5) {
            helper.getView<TextView>(R.id.new_lable_txt)?.visibility = View.GONE
            helper.getView<ImageView>(R.id.star_1)!!.setBackgroundResource(R.drawable.star)
            helper.getView<ImageView>(R.id.star_2)!!.setBackgroundResource(R.drawable.star)
            helper.getView<ImageView>(R.id.star_3)!!.setBackgroundResource(R.drawable.star)
            helper.getView<ImageView>(R.id.star_4)!!.setBackgroundResource(R.drawable.star)
            helper.getView<ImageView>(R.id.star_5)!!.setBackgroundResource(R.drawable.star)
        }
    }

    /**
     * Converts dp to whole pixels with the current display density, and .toInt() truncates. With a
     * density of 2.0, 20.0f becomes 40. It is used only for the 20 dp marker icon in showLabel.
     */
    private fun dp2px(dpVal: Float) = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dpVal, mContext.resources.displayMetrics).toInt()

    /**
     * Only the first entry of insurances is shown. Its color string goes through Color.parseColor,
     * which throws IllegalArgumentException on a malformed value.
     */
    private fun showInsurance(helper: BaseViewHolder, item: CaldadorMainResponseDetailData){
        // Resets name_txt to the default colour first, so a recycled row that had insurance does
        // not keep the highlight colour set at the end of this method.
        helper.getView<TextView>(R.id.name_txt).setTextColor(Color.parseColor("#1a1a1a"))
        // With no insurances, ll_baojia is INVISIBLE rather than GONE, so it still takes up its
        // layout space.
        if (item.insurances == null || item.insurances!!.isEmpty()){
            helper.getView<LinearLayout>(R.id.ll_baojia).visibility = View.INVISIBLE
            helper.getView<LinearLayout>(R.id.insurance_ll).visibility = View.GONE
        }else{
            if (item.insurances != null && item.insurances!!.isNotEmpty()) {
                helper.getView<LinearLayout>(R.id.insurance_ll).visibility = View.GONE
                // The cast needs txt_insurance_type's background to be a GradientDrawable, such as
                // a shape drawable. Any other background throws ClassCastException. setColor
                // recolours the badge fill.
                helper.getView<TextView>(R.id.txt_insurance_type).text =
                        item.insurances!![0].name
                (helper.getView<TextView>(R.id.txt_insurance_type).background as GradientDrawable).setColor(
                        Color.parseColor(item.insurances!![0].color)
                )
                helper.getView<TextView>(R.id.txt_insurance_content).text =
                        item.insurances!![0].title
                helper.getView<TextView>(R.id.txt_insurance_content).setTextColor(
                        Color.parseColor(item.insurances!![0].color)
                )
                // An empty or null button_text hides the quote button with INVISIBLE. Otherwise
                // the button shows that text and becomes clickable.
                if (item.insurances!![0].button_text.isNullOrEmpty()) {
                    helper.getView<TextView>(R.id.txt_insurance_expire).visibility =
                            View.GONE
                    helper.getView<LinearLayout>(R.id.ll_baojia).visibility =
                            View.INVISIBLE
                } else {
                    helper.getView<TextView>(R.id.txt_insurance_expire).visibility =
                            View.GONE
                    helper.getView<LinearLayout>(R.id.ll_baojia).visibility =
                            View.VISIBLE
                    helper.getView<TextView>(R.id.txt_baojia).text =
                            item.insurances!![0].button_text
                    // Registers ll_baojia with BaseQuickAdapter's child-click handling, so taps
                    // reach the adapter's item-child click listener with this row's position.
                    helper.addOnClickListener(R.id.ll_baojia)
                }
                // Rows with at least one insurance entry get the highlight colour on name_txt. The
                // reset at the top of this method undoes it for rows without one.
                helper.getView<TextView>(R.id.name_txt).setTextColor(Color.parseColor("#006AFF"))
            }
        }


    }
    //重置margin
    private fun resetMarginParams(helper: BaseViewHolder) {
        // Both margins are cleared first because layout params stay on a recycled view. Each
        // branch below then sets only what it needs.
        val linearParams = helper.getView<LinearLayout>(R.id.layout_fence).layoutParams as LinearLayout.LayoutParams
        linearParams.topMargin = dp2px(context, 0)
        linearParams.bottomMargin = dp2px(context, 0)
        helper.getView<LinearLayout>(R.id.layout_fence).layoutParams = linearParams
        // With exactly two items, position 0 has top 0 and position 1 has top and bottom 10 dp.
        // With any other size, position 0 has top 0, the last position has top and bottom 10, and
        // the others have top 10. For five items that gives 0, 10, 10, 10 and 10 plus bottom 10. A
        // single item matches position 0 and gets top 0.
        if (data.size == 2) {
            if (helper.adapterPosition == 0) {
                val linearParams = helper.getView<LinearLayout>(R.id.layout_fence).layoutParams as LinearLayout.LayoutParams
                linearParams.topMargin = dp2px(context, 0)
                helper.getView<LinearLayout>(R.id.layout_fence).layoutParams = linearParams
            } else if (helper.adapterPosition == 1) {
                val linearParams = helper.getView<LinearLayout>(R.id.layout_fence).layoutParams as LinearLayout.LayoutParams
                linearParams.topMargin = dp2px(context, 10)
                linearParams.bottomMargin = dp2px(context, 10)
                helper.getView<LinearLayout>(R.id.layout_fence).layoutParams = linearParams
            }
        } else {
            if (helper.adapterPosition == 0) {
                //第一个
                val linearParams =
                    helper.getView<LinearLayout>(R.id.layout_fence).layoutParams as LinearLayout.LayoutParams
                linearParams.topMargin = dp2px(context, 0)
                helper.getView<LinearLayout>(R.id.layout_fence).layoutParams = linearParams
            } else if (helper.adapterPosition == mData.size - 1) {
                //最后一个
                val linearParams =
                    helper.getView<LinearLayout>(R.id.layout_fence).layoutParams as LinearLayout.LayoutParams
                linearParams.topMargin = dp2px(context, 10)
                linearParams.bottomMargin = dp2px(context, 10)
                helper.getView<LinearLayout>(R.id.layout_fence).layoutParams = linearParams
            } else {
                //中间
                val linearParams =
                    helper.getView<LinearLayout>(R.id.layout_fence).layoutParams as LinearLayout.LayoutParams
                linearParams.topMargin = dp2px(context, 10)
                helper.getView<LinearLayout>(R.id.layout_fence).layoutParams = linearParams
            }
        }
    }
    /**
     * Joins attribute values and tag names into one line with " · " between entries, then adds a
     * marker icon at the end. The whole line is clickable.
     */
    private fun showLabel(helper: BaseViewHolder,item: CaldadorMainResponseDetailData){
        val tagBufferer = StringBuffer()
        val otherLabels = item.attributes


        if (!otherLabels.isNullOrEmpty()) {
            // Inside this loop, item is the attribute entry and hides the row parameter of the
            // same name. After the loop, item is the row again.
            for ((index, item) in otherLabels.withIndex()) {
                if (index == 0) {
                    tagBufferer.append(item.value)
                } else {
                    tagBufferer.append(" · ")
                    tagBufferer.append(item.value)
                }
            }
        }

        // The cast needs tags to be a non-null ArrayList. A null list or another List type throws
        // before the emptiness check below runs.
        val allTag = item.tags as ArrayList<CaldadorMainTagsData>

        // Tags continue the line. When attributes exist, every tag, including the first, gets a
        // separator in front. For example, attributes [A, B] and tags [x] give "A · B · x", while
        // no attributes and tags [x, y] give "x · y".
        if (!allTag.isNullOrEmpty()) {
            for ((index, data) in allTag.withIndex()) {
                if (otherLabels.isNullOrEmpty()) {
                    if (index == 0) {
                        tagBufferer.append(data.name)
                    } else {
                        tagBufferer.append(" · ")
                        tagBufferer.append(data.name)
                    }
                } else {
                    tagBufferer.append(" · ")
                    tagBufferer.append(data.name)
                }

            }
        }
        // A blank line means no attributes or tags, or only blank values. The icon then uses
        // CenterImageNullSpan, and the other branch uses CenterImageSpan. Both branches build the
        // span the same way.
        if (tagBufferer.isBlank()) {
            var drawable = context.getDrawable(R.mipmap.add_marker)
            // The bounds give the drawable a 20 dp square size. Without bounds the span would have
            // no size to draw.
            drawable?.setBounds(0, 0, dp2px(20.0f), dp2px(20.0f))
            val center = CenterImageNullSpan(drawable)
            // The extra space is the character the image span covers, so the icon replaces that
            // space at the end of the text. For "A · x" the span covers index 5, the appended
            // space.
            tagBufferer.append(" ")

            val span = SpannableString(tagBufferer)


            span.setSpan(center, tagBufferer.length - 1, tagBufferer.length, 1)

            helper.getView<HtmlTextView>(R.id.html_text).text = span


        } else {
            var drawable = context.getDrawable(R.mipmap.add_marker)
            drawable?.setBounds(0, 0, dp2px(20.0f), dp2px(20.0f))
            val center = CenterImageSpan(drawable)
            tagBufferer.append(" ")

            val span = SpannableString(tagBufferer)


            span.setSpan(center, tagBufferer.length - 1, tagBufferer.length, 1)

            helper.getView<HtmlTextView>(R.id.html_text).text = span

        }
        // setOnClickListener replaces the listener from any earlier bind, so the click always
        // carries this row's allTag and visitor_id.
        helper.getView<HtmlTextView>(R.id.html_text).setOnClickListener {
            if (!GlobalInfoManager.isWatchDevice()){
                // Opens the tags screen with request code 201. Its result is delivered to
                // MainActivity's onActivityResult, not to this adapter. Nothing opens when
                // GlobalInfoManager.isWatchDevice() returns true.
                context.startActivityForResult(CaldadorTagsActivity.newIntent(mContext,allTag,item.visitor_id),201)
            }
        }
    }


}
