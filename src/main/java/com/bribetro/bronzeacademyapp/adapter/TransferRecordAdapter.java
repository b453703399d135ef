/*
 * Binds withdrawal records to RecyclerView rows. The description is a fixed balance-withdrawal
 * label, while the amount and pay time come from each TransferBean.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.model.TransferBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TransferRecordAdapter extends CommonAdapter<TransferBean> {

    public TransferRecordAdapter(RecyclerView rv, int layoutId, List<TransferBean> datas) {
        super(rv, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TransferBean item, int position) {
        TextView tv_desc = holder.getView(R.id.tv_desc);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_time = holder.getView(R.id.tv_time);
        tv_desc.setText("余额提现");
        // The amount is appended as-is after the yuan sign, so any formatting such as decimal
        // places must already be in the bean's value.
        tv_price.setText("￥" + item.getTransferMoney());
        tv_time.setText("消费时间：" + item.getTransferPayTime());
    }
}
