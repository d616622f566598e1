package com.privavo.seller.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TextUtil  {
    /**
     * Colors chars from start up to end-1; indices outside text make setSpan throw.
     */
    public static CharSequence getHighLighText(CharSequence text,int start,int end,int color){
        SpannableStringBuilder sp=new SpannableStringBuilder(text);
        ForegroundColorSpan span=new ForegroundColorSpan(color);
        sp.setSpan(span,start,end,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return sp;
    }
}
