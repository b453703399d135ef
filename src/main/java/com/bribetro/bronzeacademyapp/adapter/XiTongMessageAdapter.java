/*
 * Adds nothing to AskMessageAdapter; the layout passed to the constructor decides the look and
 * must hold tv_title, tv_content and tv_time.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.support.v7.widget.RecyclerView;

import com.bribetro.bronzeacademyapp.model.MessageBean;

import java.util.List;

/**
 * 系统消息列表，和问答消息同样显示标题、内容和时间（行布局 list_xitong_message）。
 */
public class XiTongMessageAdapter extends AskMessageAdapter {
    public XiTongMessageAdapter(RecyclerView v, int layoutId, List<MessageBean> datas) {
        super(v, layoutId, datas);
    }
}
