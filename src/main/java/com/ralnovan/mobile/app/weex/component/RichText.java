/*
 * A Weex component that shows a phone number as a telephone link in a TextView. The host view is a
 * black TextView at text size 30, and the tel property replaces its whole text with a span over
 * the number.
 */
package com.ralnovan.mobile.app.weex.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class RichText extends WXComponent<TextView> {
    public RichText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public RichText(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        TextView txt = new TextView(context);
        txt.setTextSize(30);
        txt.setTextColor(Color.BLACK);
        return txt;
    }

    @WXComponentProp(name = "tel")
    public void setTel(String tel){
        SpannableString span = new SpannableString(tel);
        // The URLSpan covers every character of the number and points at a tel: URI, so "12345"
        // links to tel:12345.
        span.setSpan(new URLSpan("tel:"+tel),0,tel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getHostView().setText(span);
    }
}
