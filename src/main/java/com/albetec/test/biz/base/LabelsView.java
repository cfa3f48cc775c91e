/*
 * Arranges tag data items as TextView labels that flow left to right and wrap onto new lines.
 * getAttrs reads the styling from XML attributes once, and addLabel applies those fields to each
 * new label. setLabels rebuilds every child from a list and stores each item and its index as view
 * tags. onMeasure and onLayout walk the children in the same order with the line and word margins,
 * and both stop at mMaxLines when it is positive. A click passes the stored item and index to the
 * registered OnLabelClickListener.
 */
package com.albetec.test.biz.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetec.test.biz.R;
import com.albetec.test.biz.main.CaldadorMainTagsData;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签视图
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    /**
     * View-tag key under which addLabel stores each label's data item, read back in onClick.
     */
    private static final int KEY_DATA = R.id.tag_key_data;

    /**
     * View-tag key for the label's index in the list given to setLabels; onClick casts it to
     * Integer.
     */
    private static final int KEY_POSITION = R.id.tag_key_position;

    /**
     * Selection modes, read from the selectType attribute as the integers 1 to 4.
     */
    public enum SelectType {
        NONE(1),
        SINGLE(2),
        SINGLE_IRREVOCABLY(3),
        MULTI(4);
        int value;
        SelectType(int value) {
            this.value = value;
        }

        /**
         * Maps an attribute integer back to a mode; any value other than 2, 3 or 4 yields NONE, so
         * get(7) returns NONE.
         */
        static SelectType get(int value) {
            switch (value) {
                case 2:
                    return SINGLE;
                case 3:
                    return SINGLE_IRREVOCABLY;
                case 4:
                    return MULTI;
                default:
                    return NONE;
            }
        }
    }


    private Context mContext;


    private int mLabelWidth = LayoutParams.WRAP_CONTENT;

    private int mLabelHeight = LayoutParams.WRAP_CONTENT;

    private int mLabelGravity = Gravity.CENTER;

    /**
     * Set only in getAttrs, so a view built with the one-argument constructor keeps null here,
     * which counts as not NONE in ensureLabelClickable and setSelects.
     */
    private SelectType mSelectType;

    /**
     * Cap used in MULTI mode by setSelects; 0 or less means no cap.
     */
    private int mMaxSelect;

    /**
     * Line limit for measuring and layout; 0 or less means unlimited.
     */
    private int mMaxLines;

    private ColorStateList mTextColor;

    private Drawable mLabelBg;

    private float mTextSize;

    private int mTextPaddingLeft;

    private int mTextPaddingTop;

    private int mTextPaddingRight;

    private int mTextPaddingBottom;

    private int mLineMargin;

    private int mWordMargin;

    /**
     * When true, onLayout never wraps and places every label on one row.
     */
    private boolean isSingleLine = false;


    private OnLabelClickListener mLabelClickListener;

    /**
     * Holds the items from the last setLabels call and is cleared at the start of each call.
     */
    private ArrayList<Object> mLabels = new ArrayList<>();


    public LabelsView(Context context) {
        super(context);
        mContext = context;
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        getAttrs(context, attrs);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        getAttrs(context, attrs);
    }


    /**
     * Runs only when attributes are present; otherwise every field keeps its initializer or Java
     * default.
     */
    private void getAttrs(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.labels_view);

            mSelectType = SelectType.get(typedArray.getInt(R.styleable.labels_view_selectType, SelectType.NONE.value));
            mMaxSelect = typedArray.getInteger(R.styleable.labels_view_maxSelect, 0);
            mMaxLines = typedArray.getInteger(R.styleable.labels_view_maxLines, 0);

            mLabelGravity = typedArray.getInt(R.styleable.labels_view_labelGravity, mLabelGravity);
            mLabelWidth = typedArray.getLayoutDimension(R.styleable.labels_view_labelTextWidth, mLabelWidth);
            mLabelHeight = typedArray.getLayoutDimension(R.styleable.labels_view_labelTextHeight, mLabelHeight);

            if (typedArray.hasValue(R.styleable.labels_view_labelTextColor)) {
                mTextColor = typedArray.getColorStateList(R.styleable.labels_view_labelTextColor);
            } else {
                mTextColor = ColorStateList.valueOf(Color.BLACK);
            }

            // The default is 14sp in pixels, so 28px at a scaled density of 2; addLabel applies
            // the value in raw pixels.
            mTextSize = typedArray.getDimension(R.styleable.labels_view_labelTextSize, sp2px(14));

            // A single labelTextPadding value overrides all four sides; otherwise each side is
            // read on its own, defaulting to 10dp horizontally and 5dp vertically.
            if (typedArray.hasValue(R.styleable.labels_view_labelTextPadding)) {
                int padding = typedArray.getDimensionPixelOffset(R.styleable.labels_view_labelTextPadding, 0);
                mTextPaddingLeft = mTextPaddingTop = mTextPaddingRight = mTextPaddingBottom = padding;
            } else {
                mTextPaddingLeft = typedArray.getDimensionPixelOffset(R.styleable.labels_view_labelTextPaddingLeft, dp2px(10));
                mTextPaddingTop = typedArray.getDimensionPixelOffset(R.styleable.labels_view_labelTextPaddingTop, dp2px(5));
                mTextPaddingRight = typedArray.getDimensionPixelOffset(R.styleable.labels_view_labelTextPaddingRight, dp2px(10));
                mTextPaddingBottom = typedArray.getDimensionPixelOffset(R.styleable.labels_view_labelTextPaddingBottom, dp2px(5));
            }

            mLineMargin = typedArray.getDimensionPixelOffset(R.styleable.labels_view_lineMargin, dp2px(5));
            mWordMargin = typedArray.getDimensionPixelOffset(R.styleable.labels_view_wordMargin, dp2px(5));

            // A reference attribute gives a nonzero resource id and is loaded as a drawable; a
            // plain color value has no id and becomes a ColorDrawable.
            if (typedArray.hasValue(R.styleable.labels_view_labelBackground)){
                int res = typedArray.getResourceId(R.styleable.labels_view_labelBackground, 0);
                if (res != 0) {
                    mLabelBg = getResources().getDrawable(res);
                }else {
                    int color = typedArray.getColor(R.styleable.labels_view_labelBackground, 0);
                    mLabelBg = new ColorDrawable(color);
                }
            }else {
                mLabelBg = getResources().getDrawable(R.drawable.default_label_bg);
            }
            isSingleLine = typedArray.getBoolean(R.styleable.labels_view_singleLineMode, false);

            // The TypedArray must be recycled after the last read.
            typedArray.recycle();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureMultiLine(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Simulates line breaking to find the content size. lineWidth grows by each child's width plus
     * mWordMargin, and each closed line adds its tallest child and mLineMargin to height. With
     * widthSpace 300, three 100px children and a 10px margin, lineWidth reaches 220 after two
     * children. 220 + 100 > 300 then moves the third child to line two, and width ends as 220 plus
     * padding.
     */
    private void measureMultiLine(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        int widthSpace = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;

        int lineNum = 1;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The break happens before the child is added; once mMaxLines is exceeded the loop
            // stops, and later children are not measured.
            if (lineWidth + childWidth > widthSpace) {
                lineNum++;
                if (mMaxLines > 0 && lineNum > mMaxLines) {
                    break;
                }
                width = Math.max(width, lineWidth);
                lineWidth = 0;
                height += lineHeight + mLineMargin;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            // The trailing margin follows every child but the last; if the margin alone overflows,
            // the line closes here rather than before the next child.
            if (i != childCount - 1) {
                if (lineWidth + mWordMargin > widthSpace) {
                    lineNum++;
                    if (mMaxLines > 0 && lineNum > mMaxLines) {
                        break;
                    }
                    width = Math.max(width, lineWidth);
                    lineWidth = 0;
                    height += lineHeight + mLineMargin;
                    lineHeight = 0;
                } else {
                    lineWidth += mWordMargin;
                }
            }

        }

        // The last open line is not yet counted in height inside the loop.
        height += lineHeight;
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();

        int widthSize = measureSize(widthMeasureSpec, width);
        int heightSize = measureSize(heightMeasureSpec, height);

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the content size at it, and UNSPECIFIED uses
     * the content size; the result is then raised to at least the suggested minimum width.
     */
    private int measureSize(int measureSpec, int contentSize) {
        int size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            size = specSize;
        } else {
            size = contentSize;
            if (specMode == MeasureSpec.AT_MOST) {
                if (size > specSize) {
                    size = specSize;
                }
            }
        }
        return resolveSizeAndState(Math.max(size, getSuggestedMinimumWidth()), measureSpec, 0);
    }

    /**
     * Places children in order from the padding corner. A child wraps when its right edge plus the
     * right padding would pass the view's width, and top then moves down by the line's tallest
     * child plus mLineMargin. Children past the mMaxLines limit are not laid out.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineWidth = 0;
        int lineHeight = 0;
        int boundWidth = r - l;
        int lineNum = 1;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (!isSingleLine && boundWidth < child.getMeasuredWidth() + left + getPaddingRight()) {
                lineNum++;
                if (mMaxLines > 0 && lineNum > mMaxLines) {
                    break;
                }

                left = getPaddingLeft();
                top += lineHeight + mLineMargin;
                lineWidth = 0;
                lineHeight = 0;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());

            lineWidth = child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            // left advances by this child's width and the word margin, ready for the next child.
            left += lineWidth + mWordMargin;
        }
    }


    /**
     * Replaces all labels: it removes the children without requesting layout, copies the list into
     * mLabels and creates one TextView per item in list order.
     */
    public void setLabels(List<CaldadorMainTagsData> list) {
        Log.e("label", "label :" + toString());
        removeAllViewsInLayout();
        mLabels.clear();
        if (list != null) {
            mLabels.addAll(list);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                addLabel(list.get(i), i);
            }
            // Clickability depends on the listener and the select type, so it is set once the new
            // children exist.
            ensureLabelClickable();
        }
        // For SINGLE_IRREVOCABLY, position 0 is passed to setSelects after every rebuild, even for
        // a null list.
        if (mSelectType == SelectType.SINGLE_IRREVOCABLY) {
            setSelects(0);
        }
    }

    /**
     * Builds one styled TextView for a data item; the item's color can replace the background and
     * text color taken from the attributes.
     */
    private void addLabel(CaldadorMainTagsData o, int index) {

        TextView textView = new TextView(mContext);

        // The configured label background, each label with its own copy; label_bg without one.
        Drawable drawable = mLabelBg != null ? mLabelBg.getConstantState().newDrawable() : mContext.getDrawable(R.drawable.label_bg) ;

        textView.setPadding(mTextPaddingLeft, mTextPaddingTop, mTextPaddingRight, mTextPaddingBottom);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        textView.setGravity(mLabelGravity);
        if (mTextColor != null) {
            textView.setTextColor(mTextColor);
        }


        // Only a bare six-digit hex color is applied, and the "#" is written back into the data
        // item. Passing the same item again skips this branch, so it keeps the label background
        // and text color.
        if (!o.getColor().startsWith("#") && o.getColor().length() == 6) {
            o.setColor("#" + o.getColor());

            // Id "-1" gets label_bg with black text; any other id gets label_normal_bg filled with
            // the item's color and white text.
            if("-1".equals(o.getId())){

                drawable = mContext.getDrawable(R.drawable.label_bg);
                textView.setTextColor(mContext.getResources().getColor(R.color.mola_black));
            }else {
                drawable = mContext.getDrawable(R.drawable.label_normal_bg);
                if (drawable instanceof GradientDrawable){
                    ((GradientDrawable) drawable).setColor(Color.parseColor(o.getColor()));
                }
                textView.setTextColor(mContext.getResources().getColor(R.color.mola_white));
            }


        }

        textView.setBackground(drawable);


        // The item and its index travel with the view so onClick can report them.
        textView.setTag(KEY_DATA, o);
        textView.setTag(KEY_POSITION, index);

        textView.setOnClickListener(this);

        textView.setText(o.getName());


        // Each label takes the configured width and height, which default to wrap_content.
        addView(textView, mLabelWidth, mLabelHeight);
    }

    /**
     * A label is clickable when a listener is set or the select type is not NONE.
     */
    private void ensureLabelClickable() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setClickable(mLabelClickListener != null || mSelectType != SelectType.NONE);
        }
    }

    /**
     * Only forwards the click, with the index read from the tag set in addLabel.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            TextView textView = (TextView) v;

            if (mLabelClickListener != null) {
                mLabelClickListener.onLabelClick(textView, textView.getTag(KEY_DATA), (Integer) textView.getTag(KEY_POSITION));
            }
        }
    }


    /**
     * 按给定位置收集标签,超出标签个数的位置会被忽略
     * @param selects 选中的位置
     * */
    public void setSelects(int... selects) {
        if (mSelectType == SelectType.NONE) {
            return;
        }
        List<TextView> selectList = new ArrayList<>();
        int childCount = getChildCount();

        // Both single modes cap the collection at one view; MULTI uses mMaxSelect.
        int maxSelect;
        if (mSelectType == SelectType.SINGLE || mSelectType == SelectType.SINGLE_IRREVOCABLY) {
            maxSelect = 1;
        } else {
            maxSelect = mMaxSelect;
        }

        // Positions at or past childCount are skipped, and a repeated position adds its view only
        // once.
        for (int select : selects) {
            if (select < childCount) {
                TextView textView = (TextView) getChildAt(select);
                if (!selectList.contains(textView)) {
                    selectList.add(textView);

                    //Control the number of selected
                    if (maxSelect > 0 && selectList.size() == maxSelect) {
                        break;
                    }
                }
            }
        }


    }


    /**
     * 设置标签的背景
     */
    public void setLabelBackgroundDrawable(Drawable background) {
        // Kept for labels created later; each existing label gets its own drawable from the shared
        // constant state.
        mLabelBg = background;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setBackgroundDrawable(mLabelBg.getConstantState().newDrawable());
        }
    }

    /**
     * 设置标签的点击事件
     */
    public void setOnLabelClickListener(OnLabelClickListener listener) {
        // Existing labels get their clickability updated at once to match the new listener.
        mLabelClickListener = listener;
        ensureLabelClickable();
    }


    /**
     * Converts by the display's scaled density and truncates to int; dp2px below uses plain
     * density, so dp2px(5) at density 2 gives 10.
     */
    private int sp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private int dp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }


    /**
     * Receives the clicked label, its data item from setLabels and its position.
     */
    public interface OnLabelClickListener {

        /**
         * 标签点击事件
         *
         * @param tv    点击的TextView
         * @param index 位置
         */
        void onLabelClick(TextView tv, Object data, int index);
    }

}
