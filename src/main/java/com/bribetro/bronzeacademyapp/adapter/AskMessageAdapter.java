/*
 * Binds each MessageBean to a RecyclerView row through CommonAdapter, putting its title, content
 * and commit time into three TextViews. The row layout passed to the constructor must contain
 * tv_title, tv_content and tv_time. CheckMessageAdapter and XiTongMessageAdapter reuse this
 * binding unchanged.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.model.MessageBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 问答消息列表：标题、内容和时间。
 */
public class AskMessageAdapter extends CommonAdapter<MessageBean> {
    public AskMessageAdapter(RecyclerView v, int layoutId, List<MessageBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MessageBean item, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_time = holder.getView(R.id.tv_time);
        tv_title.setText(item.getMessageTitle());
        tv_content.setText(item.getMessageContent());
        // The time text is shown as it is held, with no formatting here.
        tv_time.setText(item.getCommitTime());
    }
}
