/*
 * Reuses AskMessageAdapter's binding as it is; only the row layout passed in can differ, and it
 * needs the same three TextView ids.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.support.v7.widget.RecyclerView;

import com.bribetro.bronzeacademyapp.model.MessageBean;

import java.util.List;

/**
 * 鉴定消息列表，和问答消息同样显示。
 */
public class CheckMessageAdapter extends AskMessageAdapter {
    public CheckMessageAdapter(RecyclerView v, int layoutId, List<MessageBean> datas) {
        super(v, layoutId, datas);
    }
}
