/*
 * Binds each MessageVo into a message row showing title, time, content and an optional
 * waybill-number line. Read status "1" marks the text views selected and hides the mark-read
 * button; any other status shows it. Delete, mark-read and row taps pass the row position to one
 * OnSwipeListener set via setOnDelListener, and are ignored while none is set.
 */
package com.garneno.transport.ui.adapter.manager;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.MessageVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.common.StringUtils;

public class MsgAdapter extends ListBaseAdapter<MessageVo> {
    public MsgAdapter(Context context) {
        super(context);
    }

    /**
     * Null until setOnDelListener; every handler checks it.
     */
    private OnSwipeListener mOnSwipeListener;


    @Override
    public int getLayoutId() {
        return R.layout.adapter_msg;
    }


    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        TextView msgTitleTv = (TextView) holder.getView(R.id.msg_tit_tv);
        TextView msgTimeTv = (TextView) holder.getView(R.id.msg_time_tv);
        TextView msgOrderCodeTv = (TextView) holder.getView(R.id.msg_child_code_tv);
        TextView msgContentTv = (TextView) holder.getView(R.id.msg_content_tv);
        View clickItemView = holder.getView(R.id.click_item_view);
        Button btnDelete = (Button) holder.getView(R.id.btnDelete);
        Button readBtn = (Button) holder.getView(R.id.read_btn);

        // A null entry returns early, so a recycled row keeps its old text, selection state and
        // listeners.
        MessageVo item = getDataList().get(position);
        if (item == null) {
            return;
        }

        // The selected flag on the four text views is set in both branches, so recycled rows
        // always match the current status. Any status other than "1", null included, is treated as
        // unread.
        if(StringUtils.equals(item.getStatus(),"1")){
            //已读
            msgTitleTv.setSelected(true);
            msgTimeTv.setSelected(true);
            msgOrderCodeTv.setSelected(true);
            msgContentTv.setSelected(true);
            readBtn.setVisibility(View.GONE);

        }else{
            //未读
            msgTitleTv.setSelected(false);
            msgTimeTv.setSelected(false);
            msgOrderCodeTv.setSelected(false);
            msgContentTv.setSelected(false);
            readBtn.setVisibility(View.VISIBLE);

        }
        msgTitleTv.setText(item.getMsgTitle());
        msgTimeTv.setText(item.getAddTime());
        msgContentTv.setText(item.getMsgContext());
        // Made visible first because the else branch below may have hidden it on an earlier bind
        // of this row.
        msgOrderCodeTv.setVisibility(View.VISIBLE);
        // Type "1" shows the main code and type "2" the child code, both under the same label. Any
        // other type hides the line.
        if(StringUtils.equals(item.getMsgType(),"1")){
            msgOrderCodeTv.setText("运单号："+item.getMainCode());
        }else if(StringUtils.equals(item.getMsgType(),"2")){
            msgOrderCodeTv.setText("运单号："+item.getChildCode());
        }else{
            msgOrderCodeTv.setVisibility(View.GONE);

        }


        // Reports the position captured at this bind to onDel.
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null)  {
                    mOnSwipeListener.onDel(position);
                }
            }
        });

        // The mark-read button is only visible for unread rows, so this callback fires only from
        // those.
        readBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null)  {
                    mOnSwipeListener.onRead(position);
                }
            }
        });

        // Tapping the row reports onItemClick, with the position captured at bind time.
        clickItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null)  {
                    mOnSwipeListener.onItemClick(position);
                }
            }
        });

    }

    /**
     * Registers one listener for all three callbacks, replacing any earlier one.
     */
    public void setOnDelListener(OnSwipeListener onDelListener) {
        mOnSwipeListener = onDelListener;
    }

    /**
     * Callbacks receive the row's index into getDataList().
     */
    public interface OnSwipeListener {
        void onDel(int pos);
        void onItemClick(int pos);
        void onRead(int pos);
    }
}
