/*
 * Binds an AccountRecordBean to a RecyclerView row with three texts: the payment type name, the
 * amount and the payment time. The amount follows a fixed escape character, and the time follows a
 * fixed label.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.model.AccountRecordBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AccountRecordAdapter extends CommonAdapter<AccountRecordBean> {
    public AccountRecordAdapter(RecyclerView v, int layoutId, List<AccountRecordBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AccountRecordBean accountRecordBean, int position) {
        TextView tv_desc=holder.getView(R.id.tv_desc);
        TextView tv_price=holder.getView(R.id.tv_price);
        TextView tv_time=holder.getView(R.id.tv_time);
        tv_desc.setText(accountRecordBean.getPayMentTypeName());
        // The amount is joined to the prefix by string concatenation with no number formatting, so
        // it appears exactly as the getter's value turns into text.
        tv_price.setText("\uffe5"+accountRecordBean.getPayMentMoney());
        tv_time.setText("消费时间："+accountRecordBean.getPayMentTime());
    }
}
