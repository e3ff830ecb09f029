/*
 * Wraps a single-line EditText with a transparent background and a clear icon in a RelativeLayout
 * whose background drawable is chosen by a sign code. The icon sits at the right edge and starts
 * hidden. A TextWatcher shows it whenever the field has text and hides it when the field is empty.
 * Tapping the icon empties the field, which in turn hides the icon. The icon size comes from the
 * screen width and Constants.BUTTON_CLEAR, while margins, padding and text size scale with
 * TwUiHelper's text size.
 */
package com.dalvevo.tw.login.view.base;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvevo.tw.login.helper.Constants;
import com.dalvevo.tw.login.helper.TwUiHelper;
import com.dalvevo.util.ResourceUtil;

public class BaseEditText extends RelativeLayout {

    private int sign;
    private ImageView ivClear;
    private EditText editText;
    private int index;
    private float mTextSize;

    public BaseEditText(Context context, int sign) {
        super(context);
        this.sign = sign;
        initView(context);
    }

    private void initView(Context context) {
        TwUiHelper twUiHelper = TwUiHelper.getInstance(context);
        int width = twUiHelper.getPxWidth();
        twUiHelper.getPxHeight();
        mTextSize = twUiHelper.getTextSize();
        // This is 1 in portrait and 0 in landscape. BUTTON_CLEAR is read with width ratios at 0
        // and 1 and height-to-width ratios at 2 and 3.
        index = twUiHelper.isPortrait() ? 1 : 0;

        // Codes 2, 3, 5, 6, 8 and 9 each pick a long or short background. Any other code, such as
        // 0 or 1, falls back to the same short phone background as code 3.
        switch (sign){
            case 6:
                setBackgroundResource(ResourceUtil.getDrawableIdByName(context, "efun_ui_inputview_efun_short_bg"));
                break;
            case 5:
                setBackgroundResource(ResourceUtil.getDrawableIdByName(context, "efun_ui_inputview_efun_long_bg"));
                break;
            case 9:
                setBackgroundResource(ResourceUtil.getDrawableIdByName(context, "efun_ui_inputview_help_short_bg"));
                break;
            case 8:
                setBackgroundResource(ResourceUtil.getDrawableIdByName(context, "efun_ui_inputview_help_long_bg"));
                break;
            case 3:
                setBackgroundResource(ResourceUtil.getDrawableIdByName(context, "efun_ui_inputview_phone_short_bg"));
                break;
            case 2:
                setBackgroundResource(ResourceUtil.getDrawableIdByName(context, "efun_ui_inputview_phone_long_bg"));
                break;
            default:
                setBackgroundResource(ResourceUtil.getDrawableIdByName(context, "efun_ui_inputview_phone_short_bg"));
                break;
        }
        int button_width = (int) (width * Constants.BUTTON_CLEAR[index]);
        int button_height = (int) ((button_width) * Constants.BUTTON_CLEAR[index + 2]);
        ivClear = new ImageView(context);
        // A generated id is needed because the EditText's LEFT_OF rule refers to the icon by id,
        // so the icon is created and added first.
        ivClear.setId(View.generateViewId());
        ivClear.setImageResource(ResourceUtil.getDrawableIdByName(context, "efun_ui_clear_btn"));
        LayoutParams params = new LayoutParams(button_width, button_height);
          params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT );
          params.addRule(RelativeLayout.CENTER_VERTICAL );
          // Margins scale with text size. With a text size of 20 px, the icon gets a 16 px right
          // margin and a 6 px left margin, and the EditText gets 12 px left padding and 18 px
          // text.
          params.rightMargin = (int) (mTextSize * 0.8);
          params.leftMargin = (int) (mTextSize * 0.3);
          addView(ivClear, params);
          ivClear.setVisibility(View.GONE);
          ivClear.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                  // editText is assigned later in initView, but this listener only runs on a tap
                  // after construction, when the field exists. Clearing the text fires
                  // afterTextChanged, which hides this icon again.
                  editText.setText("");
              }
          });

          editText = new EditText(context);
          editText.setSingleLine();
          editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setPadding((int) (mTextSize * 0.6), 0, 15, 0);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.9f);
        editText.setTextColor(getResources().getColor(ResourceUtil.getColorIdByName(context, "ui_edittext_text_color")));
        editText.setHintTextColor(getResources().getColor(ResourceUtil.getColorIdByName(context, "ui_hint_text_color")));
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.LEFT_OF, ivClear.getId());
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(editText, contentParams);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, including programmatic setText, so the icon's
                // visibility always follows whether the content is empty.
                if (s.length() > 0){
                    ivClear.setVisibility(VISIBLE);
                }else {
                    ivClear.setVisibility(GONE);
                }
            }
        });
    }



    public EditText getEditText() {
        return editText;
    }

    public ImageView getIvClear() {
        return ivClear;
    }
}
